#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling (pom.xml, exec "aapt"):
# puts the unpacked AARs' classes on the class paths, runs Debian's aapt v1 over the manifest,
# src/main/res and the AARs' res, writes the R classes of the app and of each library, and the
# test_config.properties through which Robolectric finds the manifest and the resource package.
set -euo pipefail
base=$1 target=$2 framework=$3
gen=$target/generated-sources/r out=$target/aapt libs=$target/res-libs
rm -rf "$gen" "$out" "$libs"
mkdir -p "$gen" "$out" "$libs" "$target/classes" "$target/test-classes/com/android/tools"

unpack_classes() { # AAR folder, destination
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

# the AARs that Maven resolved, listed by the dependency plugin (build-classpath), each unzipped once
unzip_aars() { # list file, destination folder
    mkdir -p "$2"
    { tr ':' '\n' < "$1"; echo; } | while read -r file; do
        if [ -n "$file" ] && [ ! -d "$2/$(basename "$file" .aar)" ]; then unzip -qo "$file" -d "$2/$(basename "$file" .aar)"; fi
    done
}
unzip_aars "$target/aars.txt" "$target/aar"
unzip_aars "$target/aars-test.txt" "$target/aar-test"

res=()
for aar in "$target"/aar/*/; do
    unpack_classes "$aar" "$target/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        copy=$libs/$(basename "$aar")
        cp -r "$aar/res" "$copy"
        # aapt2 wrote these; aapt v1 wants <item type="id">, no format on android: attrs in a
        # styleable, and @+id/ for ids that a layout names before they are declared.
        find "$copy" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$copy" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$copy")
    fi
done
for aar in "$target"/aar-test/*/; do
    [ -d "$target/aar/$(basename "$aar")" ] || unpack_classes "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -I "$framework" -J "$gen" --extra-packages eus.elhuyar.gidaeleaniztunakUsurbil \
    --output-text-symbols "$out" -F "$out/resources.ap_"

# Each library's R holds its own names with the ids that aapt gave the whole app.
for aar in "$target"/aar/*/; do
    [ -s "$aar/R.txt" ] || continue
    package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    dir=$gen/${package//.//}
    [ -f "$dir/R.java" ] && continue
    mkdir -p "$dir"
    awk -v package="$package" '
        FNR == NR { key = $2 " " $3; $1 = $1; final[key] = $0; next }
        ($2 " " $3) in final {
            split(final[$2 " " $3], f, " ")
            value = final[$2 " " $3]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
            line[$2] = line[$2] "    public static " f[1] " " $3 " = " value ";\n"
        }
        END {
            print "package " package ";\n\npublic final class R {"
            for (type in line) printf "  public static final class %s {\n%s  }\n", type, line[type]
            print "}"
        }' "$out/R.txt" "$aar/R.txt" > "$dir/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=es.aragon.serratur
EOF
