#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies copied,
# puts their classes on the class path, links all resources with aapt into one resource apk and
# the R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.special.popup:com.special.commerce"
mkdir -p $T/aar/unpacked $T/classes $T/test-classes $T/generated-sources/r $T/generated-test-resources/android/com/android/tools

res_args=()
packages="$APP_PACKAGES"
for aar in $T/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/unpacked/$name
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    if [ -f "$T/aar/main/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
    # the old support library gives classes only (ARouter's compiler and navigation need them)
    if [ -f "$T/aar/main/$name.aar" ] && [ -d "$dir/res" ] && [[ $name != support-* ]]; then
        res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            packages="$packages:$pkg"
        fi
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$packages" \
    -J $T/generated-sources/r \
    -F $T/app.apk

cat > $T/generated-test-resources/android/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.special.home
PROPS
