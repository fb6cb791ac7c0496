#!/bin/bash
# Compiles src/main/res and the AARs' res into $T/resources.ap_, generates the R classes and compiles them.
set -e
T=${1:-target}
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools src/main/res
res=(-S src/main/res); pk=()
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d $d ] || { unzip -qo $a -d $d; [ -d $d/res/values ] && sed -i 's#<id name=#<item type="id" name=#g' $d/res/values/*.xml; }; done
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo $d/classes.jar )
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages com.zalrevio.print_sdk${extra:+:$extra} --no-version-vectors
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zalrevio.v11
P
# R is compiled here, not as a source root: the committed R fragments in src/main/java share its
# file names, and the compiler's <excludes> (which keep those out) would drop the generated R too.
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
javac -nowarn -d $T/classes @$T/r-sources.txt
