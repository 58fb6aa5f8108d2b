#!/usr/bin/env bash
# Build helper (generate-sources): installs aapt when missing, patches the synthetic-view compiler
# plugin, unpacks the AARs onto the class path and compiles the resources into R with aapt.
# Usage: bash tools/prepare.sh <build directory>
set -euo pipefail
D=$(realpath "$1")
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
    SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -qq && $SUDO apt-get install -y -qq aapt android-framework-res unzip
fi

PATCH="java $ROOT/tools/JarPatch.java"
PLUGIN=$D/plugin/kotlin-android-extensions-$(ls "$D/plugin" | grep -o '[0-9.]*[0-9]' | head -1).jar
if [ ! -f "$D/plugin/kotlin-android-extensions-patched.jar" ]; then
    $PATCH "$PLUGIN" "$D/plugin/step1.jar" org/jetbrains/kotlin/com/intellij/=com/intellij/
    $PATCH "$D/plugin/step1.jar" "$D/plugin/kotlin-android-extensions-patched.jar" \
        'only=AndroidComponentRegistrar$Companion' '^ERROR=WARNING'
fi

# Jetifier's names for the android.support classes SmartRefreshLayout 2.0.x uses.
JETIFY=(android/support/annotation/=androidx/annotation/
    android/support/v4/content/=androidx/core/content/
    android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
    android/support/v4/view/=androidx/core/view/
    android/support/v4/widget/=androidx/core/widget/
    android/support/v4/app/=androidx/fragment/app/
    android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView
    android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout
    android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout)

RES=(); PKGS=()
mkdir -p "$D/classes" "$D/aar-x"
for aar in "$D"/aar/*.aar; do
    name=$(basename "$aar" .aar); X=$D/aar-x/$name
    if [ ! -d "$X" ]; then
        unzip -qo "$aar" -d "$X"
        if [ -f "$X/classes.jar" ]; then
            case "$name" in refresh-*) $PATCH "$X/classes.jar" "$X/jetified.jar" "${JETIFY[@]}" && mv "$X/jetified.jar" "$X/classes.jar";; esac
            unzip -qo "$X/classes.jar" -d "$D/classes" -x 'META-INF/*.MF'
        fi
        for jar in "$X"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$D/classes" -x 'META-INF/*.MF'; done
        if [ -d "$X/res" ]; then
            find "$X/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g; s|(<attr name="android:[^"]*") format="[^"]*"|\1|g; s|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
            find "$X/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        fi
    fi
    if [ -d "$X/res" ] && [ -n "$(ls -A "$X/res")" ] || [ -s "$X/R.txt" ]; then
        [ -d "$X/res" ] && RES+=(-S "$X/res")
        PKGS+=("$(grep -o 'package="[^"]*"' "$X/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done

mkdir -p "$D/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
    -I "$FW" -J "$D/generated-sources/r" -F "$D/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

mkdir -p "$D/test-classes/com/android/tools"
cat > "$D/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$D/resources.ap_
android_custom_package=com.ty.tyclient
PROPS

# The compilers' view of src/main/java without com/example/flutter_tygy, which stays out of the build.
rm -rf "$D/sources" && mkdir -p "$D/sources/com/example"
for dir in "$ROOT"/src/main/java/com/*/; do
    [ "$(basename "$dir")" = example ] || ln -s "$dir" "$D/sources/com/$(basename "$dir")"
done
for dir in "$ROOT"/src/main/java/com/example/*/; do
    [ "$(basename "$dir")" = flutter_tygy ] || ln -s "$dir" "$D/sources/com/example/$(basename "$dir")"
done
