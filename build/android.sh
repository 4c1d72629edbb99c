#!/usr/bin/env bash
# Prepares the Android side of the Maven build:
#  - unpacks each AAR that Maven copied to target/aar, puts its classes into target/classes
#  - links src/main/res with the AARs' resources through aapt against Debian's framework-res.apk,
#    writing the R classes to target/generated-sources/r (compiled into target/classes) and the
#    resource package target/res.apk
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars="$target/aar"
unpacked="$target/aar-unpacked"
classes="$target/classes"
gen="$target/generated-sources/r"

mkdir -p "$unpacked" "$classes" "$gen"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 rejects <id name="..."/> in values files of newer AARs
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

extra=$(IFS=:; echo "${packages[*]:-}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$target/res.apk"

# aapt v1 refuses asset names outside ASCII; the assets that the code names in Chinese are added after.
if [ -d "$base/src/main/assets-utf8" ]; then
    rm -rf "$target/utf8-assets" && mkdir -p "$target/utf8-assets"
    cp -r "$base/src/main/assets-utf8" "$target/utf8-assets/assets"
    jar uf "$target/res.apk" -C "$target/utf8-assets" assets
fi

# The R classes go straight into target/classes: the tree keeps its own copy of androidx/core/R.java
# (out of the build), which aapt's class of the same name must replace.
find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$classes" @"$target/r-sources.txt"
