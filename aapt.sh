# Run by Maven in target/: unpacks the AARs that maven-dependency-plugin copied to aar/,
# puts their classes on the class path, makes R with Debian's aapt and tells Robolectric where the resources are.
set -e
res= packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case $aar in aar/androidx.*) classes=test-classes ;; *) classes=classes ;; esac
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ ! -d "$dir/res" ] || res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
manifest=$PWD/../src/main/AndroidManifest.xml
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res $res --extra-packages "${packages#:}" -J r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lanbefen.application.sapa\n' \
    "$PWD/resources.ap_" "$manifest" > test-classes/com/android/tools/test_config.properties
