#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml): unpacks the AARs that
# maven-dependency-plugin copied, makes R.java and the resources apk with Debian's aapt, and
# puts the AARs' classes where javac and surefire see them.
set -euo pipefail
target="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack_into AAR_DIR CLASSES_DIR: unpack each AAR once and copy its classes out.
unpack_into() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$unpacked/$(basename "$aar" .aar)"
        if [ ! -e "$dir/.unpacked" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -e "$jar" ] || continue
                (cd "$2" && jar xf "$jar" && rm -rf META-INF)
            done
            touch "$dir/.unpacked"
        fi
    done
}
unpack_into "$target/aars" "$target/classes"
unpack_into "$target/test-aars" "$target/test-classes"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
