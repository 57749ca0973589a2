#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven resolves AARs but puts none on a class path: this unpacks
# the AARs copied to target/aar onto the class path (target/classes), runs Debian's aapt once for
# R of the app and of the support libraries and for the resources apk, and tells Robolectric where
# the manifest and that apk are.
set -eu
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
libraryRes=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then libraryRes+=(-S "$dir/res"); fi
done
rm -f "$out/classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${libraryRes[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -J "$out/generated-sources/r" -F "$out/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.apk" \
  > "$out/test-classes/com/android/tools/test_config.properties"
