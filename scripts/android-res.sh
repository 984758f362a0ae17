#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): unpacks every AAR and the apklib that the build
# copied, puts the classes of their jars beside ours, links the res with Debian's aapt into R
# classes and a resources apk, and writes the config that Robolectric's binary resource mode reads.
# Arguments: archive dir, unpack dir, classes dir, test-classes dir, generated R dir, target dir.
set -euo pipefail
aars=$1 unpacked=$2 classes=$3 testclasses=$4 rdir=$5 target=$6
packages=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.recyclerview:androidx.transition:androidx.viewpager2:com.google.android.material:com.facebook.drawee:com.handmark.pulltorefresh.library:com.weltetia.common

unpack() {
    local a d j
    for a in "$1"/*; do
        [ -f "$a" ] || continue
        d="$unpacked/$(basename "$a")"
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            (cd "$d" && jar xf "$a")
        fi
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then
                mkdir -p "$2"
                (cd "$2" && jar xf "$j")
            fi
        done
    done
}

unpack "$aars/main" "$classes"
unpack "$aars/test" "$testclasses"

res=(-S src/main/res)
for r in "$unpacked"/*/res; do
    case "$r" in */test/*) continue ;; esac
    [ -d "$r" ] && res+=(-S "$r")
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$packages" -J "$rdir" -F "$target/resources.ap_"

mkdir -p "$testclasses/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.weltetia.global.bundles.flashsale.feature\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$testclasses/com/android/tools/test_config.properties"
