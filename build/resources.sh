#!/usr/bin/env bash
# Makes the Android side of the build for Robolectric: puts the classes of each unpacked AAR into
# target/classes, links the app's and the libraries' resources with aapt (R classes and
# resources.ap_), and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/aapt
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}/
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    # Each AAR's classes are unpacked once; target/classes keeps them until a clean.
    if [ ! -f "$aar.unpacked" ]; then
        for jar in "$aar"classes.jar "$aar"libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
        touch "$aar.unpacked"
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    # The old android.support libraries name the same attributes as AndroidX: their code gets its R
    # class, their resources stay out.
    case "$aar" in *-v7-*|*/support-*) continue ;; esac
    if [ -d "$aar/res" ]; then
        # aapt v1 reads ids only as <item type="id">.
        { grep -rl '<id name=' "$aar/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        res_args+=(-S "$aar/res")
    fi
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=lu.zalrilin.app
PROPS

# aapt runs again only when the app's resources or manifest changed.
if [ -f "$target/resources.ap_" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$target/resources.ap_" | head -1)" ]; then
    exit 0
fi
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^lu\.zalrilin\.app$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"

