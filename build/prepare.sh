#!/usr/bin/env bash
# Build step run by Maven at initialize: $1 the build folder. Puts the AARs' classes in the
# output folder, makes R and the resource apk with aapt, builds the empty native library and
# writes Robolectric's config.
set -euo pipefail
out="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

# AAR classes: each AAR unpacked, its classes.jar (and libs/*.jar) into the output folder, which
# is on every compile and test class path.
classes="$out/classes"; mkdir -p "$classes"
for aar in "$out"/aars/*.aar; do
  dir="${aar%.*}"
  [ "$aar" -ot "$dir/.unpacked" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar") && touch "$dir/.unpacked"
done
for jar in "$out"/aars/*/classes.jar "$out"/aars/*/libs/*.jar; do
  [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*')
  # Kotlin finds an AAR's top-level functions through its module file.
  [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
done

# Resources: R for the app and for each AAR whose code reads its own R (packages listed with
# their res folders in build/aar-res.txt), and the resource apk Robolectric loads.
mkdir -p "$out/generated/r" "$out/robolectric-config/com/android/tools"
resargs=(-S "$root/src/main/res"); packages=""
if [ -f "$root/build/aar-res.txt" ]; then
  while read -r name package; do
    [ -n "$name" ] && [ "${name#\#}" = "$name" ] || continue
    [ -d "$out/aars/$name/res" ] && resargs+=(-S "$out/aars/$name/res")
    # aapt v1 reads ids only in the <item type="id"> form and knows no android:lStar (API 31),
    # so that one styleable slot (androidx.core's ColorStateListItem) is left out.
    [ -d "$out/aars/$name/res/values" ] && sed -i -e '/<attr name="android:lStar"\/>/d' \
      -e 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' "$out/aars/$name"/res/values/*.xml
    packages="$packages${packages:+:}$package"
  done < "$root/build/aar-res.txt"
fi
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${resargs[@]}" \
  -I "$framework" -J "$out/generated/r" -F "$out/resources.ap_" \
  ${packages:+--extra-packages "$packages"}
cat > "$out/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.jalderix.nitro.nitrogeolocation
PROPS

# The native library the geolocation package loads: built empty from stubs/.
mkdir -p "$out/native"
gcc -shared -fPIC -o "$out/native/libnitrogeolocation.so" "$root/stubs/nitrogeolocation.c"
