#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to target/aars.
# Unpacks their classes into target/classes, where kotlinc, kapt, javac and surefire see them,
# links the libraries' and the app's resources with aapt2 into one resource apk with the assets,
# compiles every package's R into target/classes and points Robolectric at the apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes/com/android/tools" "$T/res"

if [ ! -f "$T/res/libs.done" ]; then
  rm -f "$T/res/packages"
  for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name" && unzip -q -o "$aar" -d "$T/aar/$name"
    for jar in "$T/aar/$name"/classes.jar "$T/aar/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    if [ -n "$(find "$T/aar/$name/res" -type f 2>/dev/null)" ]; then
      aapt2 compile --legacy --dir "$T/aar/$name/res" -o "$T/res/$name.flata"
      grep -o 'package="[^"]*"' "$T/aar/$name/AndroidManifest.xml" | cut -d'"' -f2 >> "$T/res/packages"
    fi
  done
  touch "$T/res/libs.done"
fi

aapt2 compile --dir src/main/res -o "$T/res/app.flata"
rm -rf "$T/r-src"
libs=()
for f in "$T"/res/*.flata; do [ "$f" != "$T/res/app.flata" ] && libs+=(-R "$f"); done
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  --auto-add-overlay -A src/main/assets --java "$T/r-src" \
  --extra-packages "$(paste -sd: "$T/res/packages")" "${libs[@]}" -R "$T/res/app.flata"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/r-src" -name R.java)

cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.priralio.vehiclemods
PROPS
