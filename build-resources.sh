#!/bin/sh
# Run by the pom before compiling: unpacks each AAR on the class path ($1, colon-separated), puts its
# classes into target/classes, links its resources with the app's through Debian's aapt, which writes
# every R class and the resource apk, and tells Robolectric where the app's files are.
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes target/test-classes/com/android/tools
res=''; pkgs=''; n=0
for aar in $(echo "$1" | tr ':' ' '); do
    n=$((n + 1)); d=target/aar/$n
    unzip -qo "$aar" -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d $d/res ]; then
        # aapt 10 wants <item type="id"> where some AARs write <id>.
        sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' $d/res/values*/*.xml 2>/dev/null || true
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    --extra-packages "${pkgs#:}" -J target/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.syvavo.live.transcribe\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
