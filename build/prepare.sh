#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs onto the class path, compiles the resources with
# Debian's aapt into R classes and the resource package Robolectric reads, generates the view bindings
# from the layouts and links src/main/java, less the paths in left-out.txt, into target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/src $T/aar-x $T/res $T/generated-sources/r $T/generated-sources/binding
mkdir -p $T/src $T/aar-x $T/classes $T/generated-sources/r $T/generated-sources/binding $T/test-classes/com/android/tools

# AARs: classes onto target/classes, res and manifest package for aapt
res_args=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 doesn't know <id name="x"/> in values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
done
# the app's other R packages (imported by the sources) come from the same aapt run
pkgs+=(co.valmera.app co.thanos.app com.draw.vj com.otpless com.intuit.sdp com.intuit.ssp us.zoom.videomeetings)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^co.thanos.kftpn$' | sort -u | paste -sd:)

# aapt reads a copy of the res in which the data-binding layouts lose <layout>, <data> and their expressions
cp -r src/main/res $T/res
java build/ViewBindingGen.java src/main/res $T/generated-sources/binding $T/res

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S $T/res "${res_args[@]}" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra" >/dev/null

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=co.thanos.kftpn
PROPS

# sources: everything under src/main/java but the left-out paths
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > $T/all-sources.txt
{ grep -v '^\s*\(#\|$\)' left-out.txt || true; } | sed 's/\s*#.*//' | sort -u > $T/left-out.sorted
comm -23 $T/all-sources.txt $T/left-out.sorted | while read -r f; do
  mkdir -p "$T/src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/src/$f"
done
# stand-ins compiled into the app: stubs/<name>/src/main/java (the backend is compiled with the tests)
for d in stubs/*/src/main/java; do
  [ "$d" = stubs/backend/src/main/java ] && continue
  (cd "$d" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') | while read -r f; do
    mkdir -p "$T/src/$(dirname "$f")"; ln -s "$PWD/$d/$f" "$T/src/$f"
  done
done
