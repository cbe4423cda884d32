#!/usr/bin/env bash
# Does what the Android build would: unpacks the AARs that Maven copied to target/aars, merges their classes
# into target/aar-libs/aar-classes.jar, links src/main/res with stubs/android/res and the AARs' res with
# Debian's aapt (R.java under target/generated-sources/r, resources in target/resources.ap_), and tells
# Robolectric where they are (target/robolectric-config/com/android/tools/test_config.properties).
# With "routes <classpath>" it runs ARouter's RouteProcessor over the compiled @Route classes instead (kapt
# can't share the Kotlin compiler that the Android Extensions plugin needs) and compiles the route tables.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
t=$base/target

if [ "${1:-}" = routes ]; then
    gen=$t/generated-sources/arouter
    rm -rf "$gen" && mkdir -p "$gen"
    classes=$(cd "$t/classes" && grep -rl --include='*.class' 'Lcom/alibaba/android/arouter/facade/annotation/Route;' . \
        | sed 's|^\./||; s|\.class$||; s|/|.|g')
    javac -proc:only -processor com.alibaba.android.arouter.compiler.processor.RouteProcessor -AAROUTER_MODULE_NAME=app \
        -cp "$2" -s "$gen" $classes
    javac -nowarn -proc:none -source 8 -target 8 -cp "$2" -d "$t/classes" $(find "$gen" -name '*.java')
    exit 0
fi
rm -rf "$t/aar" "$t/aar-libs" "$t/generated-sources/r"
mkdir -p "$t/aar/merged" "$t/aar-libs" "$t/generated-sources/r" "$t/robolectric-config/com/android/tools"

res=(-S src/main/res)
[ -d stubs/android/res ] && res+=(-S stubs/android/res)
packages=com.bigkoo.pickerview:com.yalantis.ucrop:com.scwang.smartrefresh.layout:me.relex.photodraweeview:com.tencent.imsdk:com.tencent.tauth
for aar in $(find "$t/aars" -name '*.aar' | sort); do
    rel=${aar#$t/aars/}
    dir=$t/aar/${rel//\//_}
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$t/aar/merged" && unzip -qo "$jar")
    done
    # androidx.core is here for Fresco's classes only; its res repeat the support library's attributes
    [[ $rel == androidx/* ]] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
done
(cd "$t/aar/merged" && zip -qr "$t/aar-libs/aar-classes.jar" .)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$packages" -F "$t/resources.ap_"

cat > "$t/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorveto.travel
EOF
