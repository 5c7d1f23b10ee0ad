#!/bin/bash
# Prepares the Android parts of the Maven build: unpacks the AARs onto the class paths,
# runs Debian's aapt over the app's and the AARs' resources to make R and the resource
# package, and writes the configuration Robolectric reads.
set -euo pipefail
BASE="$1"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android/assets"

unpack() { # aar-file, classes-dir
    local aar="$1" dest="$2" name dir
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 does not read a few aapt2-only forms
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"\s*\/>/<attr name="$1"\/>/g; s/<attr name="(android:[^"]*)" format="[^"]*"\s*\/>/<attr name="$1"\/>/g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
        touch "$dir/.done"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    if [ -d "$dir/libs" ]; then
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    fi
    echo "$dir"
}

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
declare -A SEEN
for aar in $(tr ':' '\n' < "$T/aar-main.txt"); do
    [ -n "$aar" ] || continue
    SEEN[$aar]=1
    dir=$(unpack "$aar" "$T/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
        [ "$pkg" != "androidx.lifecycle.runtime" ] && PKGS+=("$pkg")
    fi
done
for aar in $(tr ':' '\n' < "$T/aar-test.txt"); do
    [ -n "$aar" ] || continue
    [ -n "${SEEN[$aar]:-}" ] && continue
    unpack "$aar" "$T/test-classes" > /dev/null
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" \
    "${RES_ARGS[@]}" \
    -A "$T/android/assets" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    --extra-packages "$EXTRA" \
    -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.beltebex.driver
EOF

# src/main/java holds a first-commit androidx/cardview/R.java with ids aapt v1 cannot give (see README); the pom
# keeps that path out of javac, so aapt's own androidx.cardview.R is moved to a path the exclusion doesn't match.
mkdir -p "$T/generated-sources/r/androidx/cardview/aapt"
mv "$T/generated-sources/r/androidx/cardview/R.java" "$T/generated-sources/r/androidx/cardview/aapt/R.java"
