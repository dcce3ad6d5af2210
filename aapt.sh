#!/bin/bash
# Puts each AAR's classes.jar into target/classes and makes R (the app's and each library's)
# and the resource APK for Robolectric with Debian's aapt.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
        # this aapt knows ids only as <item type="id">
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"\/>/d' -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=page.codeberg.lanticy.guandan
PROPS
