#!/bin/sh
# Run by the pom: unpacks AARs, links resources with Debian's aapt, compiles R.
set -e
T=$PWD/target; C=$T/classes; S="-S src/main/res"
mkdir -p $T/aar $T/gen $C/com/android/tools
for f in $T/dependency/*.aar; do
  d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d $C
  [ -d $d/res ] && find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} + && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/res.apk
javac -d $C $(find $T/gen -name R.java)
echo "android_resource_apk=$T/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml" > $C/com/android/tools/test_config.properties
