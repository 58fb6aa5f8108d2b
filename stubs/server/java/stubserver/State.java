// Stand-in for the service's backend: its in-memory state, loaded from seed.json at start.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the server knows; public so that a test can check what a screen changed. */
public class State {
    public List<Member> members = new ArrayList<>();
    /** House plans in the row shape the app reads, plus isShow, boutique, isFree, regionQs, address. */
    public List<JsonObject> plans = new ArrayList<>();
    /** The region tree: id, name, qs, parentQs, level, code, children. */
    public List<JsonObject> regions = new ArrayList<>();
    public List<Contract> contracts = new ArrayList<>();
    public List<Deposit> deposits = new ArrayList<>();
    public List<Bill> bills = new ArrayList<>();
    public List<PayOrder> payOrders = new ArrayList<>();
    public List<Repair> repairs = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    /** memberId and housePlanId of each followed house. */
    public List<int[]> favourites = new ArrayList<>();
    public List<JsonObject> viewings = new ArrayList<>();
    public List<JsonObject> ownerRooms = new ArrayList<>();
    public List<Identity> identities = new ArrayList<>();
    /** Uploaded files by the name in their URL. */
    public Map<String, byte[]> files = new LinkedHashMap<>();
    public int nextId = 100;

    public static class Member {
        public int id;
        public String phoneNo, password, name = "", identity = "", token;
        public boolean authenticated;
        public String aliPayAccount = "", bankCardNo = "", bankName = "", weChatAccount = "";
    }

    /** A lease contract: status 0 unsigned, 1 signed. */
    public static class Contract {
        public int id, memberId, planId, status, contractType = 1, isFree, isShort;
        public String applyNo, leaseNo, address, startTime, endTime, paymentWay, signTime = "", createTime;
        public int rent;
    }

    public static class Deposit {
        public int id, memberId, contractId, housePlanId, roomType, payStatus, deductStatus, breakContractStatus;
        public double amount;
        public String depositIncomeNo, houseAddress, memberName, memberPhoneNo, createTime;
    }

    /** One cost item of a lease: status 0 unpaid, 1 paid. */
    public static class Bill {
        public int leaseCostDetailId, contractId, memberId, houseDepositId, status, isOverDue;
        public String leaseCostDetailNo, classification, prepaidDate, startTime, endTime, acturalDate = "";
        public double prepaidAmount, acturalAmount;
    }

    /** An Alipay order for chosen deposits or bills; nothing here marks it paid. */
    public static class PayOrder {
        public String orderNo, aliPaySign;
        public int memberId, payType, houseDepositId, status;
        public List<Integer> houseDepositIds = new ArrayList<>(), leaseCostDetailIds = new ArrayList<>();
        public double totalAmount;
    }

    /** A repair: repairStatus 0 pending, 1 in hand, 2 done. */
    public static class Repair {
        public int id, memberId, contractLeaseId, repairStatus, evaluationScore;
        public String easyRepairTime, repairContent, houseAddress, leaseNo, memberName, memberPhoneNo,
                createTime, evaluationContent = "";
        public List<String> pictureList = new ArrayList<>();
    }

    public static class Complaint {
        public int id, memberId, contractLeaseId, contractType, replyState;
        public String complaintContent, complaintReply = "", houseAddress, leaseNo, memberName, memberPhoneNo, createTime;
    }

    /** A real-name check started by startAuthentication; its page completes it. */
    public static class Identity {
        public String id, name, idNo, address, identityFrontPhoto, identityBackPhoto;
        public int memberId, startFrom;
        public boolean done;
    }
}
