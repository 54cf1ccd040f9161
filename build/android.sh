#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, makes R from src/main/res with Debian's aapt and
# writes the config by which Robolectric finds the compiled resources. Run by the pom.
set -eu
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar/x
res=(); pkgs=()
for kind in main test; do
  into=$t/classes; [ $kind = test ] && into=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar/x/$(basename "$aar" .aar)
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d $into -x 'META-INF/*'
    if [ $kind = main ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res+=(-S "$x/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${extra[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.zalnofen\n' "$PWD/$t/resources.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
