#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, compiles their resources and the app's
# with aapt2, links them against Debian's framework-res.apk, generates R for every package that
# reads it, and tells Robolectric where the manifest and the resources are.
set -euo pipefail
base=${1:-$(pwd)}
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-jars" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$base/src/main/assets" "$t/aar-jars" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/merged"
packages=$(cat "$base/build/r-packages.txt" | tr '\n' ':' | sed 's/:$//')
links=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$t/aar-jars/$name.jar"
  if [ -d "$dir/libs" ]; then
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && cp "$j" "$t/aar-jars/$name-$(basename "$j")"; done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    links+=(-R "$dir/res.zip")
  fi
done
for res in "$base/stubs/res" "$base/src/main/res"; do
  out=$t/aar-res/$(echo "$res" | tr '/' '_').zip
  aapt2 compile --dir "$res" -o "$out"
  links+=(-R "$out")
done
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${links[@]}" --java "$t/generated-sources/r" --extra-packages "$packages" \
  -A "$base/src/main/assets" -o "$t/resources.ap_"
cp "$base/src/main/AndroidManifest.xml" "$t/merged/AndroidManifest.xml"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$t/merged/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.garlero.box.common
PROPS
