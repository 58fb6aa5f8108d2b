// Build helper: copies a jar, rewriting UTF8 constants of its class files (name maps, in order).
// Usage: java tools/JarPatch.java in.jar out.jar [only=ClassNameSubstring] from=to ...
import java.io.*;
import java.util.*;
import java.util.zip.*;

public class JarPatch {
    public static void main(String[] args) throws IOException {
        String only = null;
        List<String[]> maps = new ArrayList<>();
        // Arguments from the third on are either a class name filter (a later "only=" replaces an
        // earlier one) or a mapping split at its first '=', so "a=b=c" maps "a" to "b=c".
        for (int i = 2; i < args.length; i++) {
            if (args[i].startsWith("only=")) only = args[i].substring(5);
            else maps.add(args[i].split("=", 2));
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class") && (only == null || e.getName().contains(only))) {
                    data = patch(data, maps);
                }
                // A new entry carries only the name over, so the stored method, times and other
                // fields of the input entry are not copied.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] patch(byte[] b, List<String[]> maps) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the 4-byte magic number and the 4 bytes of minor and major version.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Constant pool indices start at 1 and the count is one more than the highest index.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = in.readUTF();
                    for (String[] m : maps) {
                        // Maps run in order, each on the previous result: with "a=b" then "b=c",
                        // "a" becomes "c"; a "^" key replaces only an exact whole-string match.
                        s = m[0].startsWith("^") ? (s.equals(m[0].substring(1)) ? m[1] : s) : s.replace(m[0], m[1]);
                    }
                    // Writes the 2-byte length and modified UTF-8 that class files use; an
                    // encoding longer than 65535 bytes throws.
                    out.writeUTF(s);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and double constants use two pool slots, so the next index is skipped.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("constant tag " + tag);
            }
        }
        // The remaining bytes are copied unchanged; indices into the pool stay valid because its
        // size and order are kept.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
