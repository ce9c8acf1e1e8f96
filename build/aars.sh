#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes R: unzips each AAR that maven-dependency-plugin
# copied into target/aars, unzips its classes.jar into target/classes, then runs Debian's aapt over the
# app's resources and assets and every AAR's, writing R.java for the app and each library package and the
# resource table target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
rm -rf "$out/assets"
cp -r src/main/assets "$out/assets"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$out/assets/"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -A "$out/assets" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$extra"
