#!/usr/bin/env bash
# Android resource step of the plain Maven build; exec-maven-plugin runs it in generate-sources:
#
#   android-res.sh <basedir> <target dir> <main AAR list> <all AAR list>
#
# maven-dependency-plugin:build-classpath (includeTypes=aar) writes the two lists in Maven's
# class-path order: the AARs of scopes compile and runtime, and the AARs of every scope. This script
#   1. unzips every AAR into target/aar/<artifactId>-<version>/,
#   2. unzips each AAR's classes.jar and libs/*.jar into target/classes (app AARs) or
#      target/test-classes (AARs that only the tests use, e.g. androidx.test:monitor): Maven puts
#      no AAR on a class path, but both compilers and Surefire read these directories,
#   3. rewrites the few aapt2-only constructs in the AARs' res/ that Debian's aapt (v1, API 29)
#      refuses,
#   4. links src/main/res over all library res/ into target/android/resources.apk, the ids in
#      src/main/res/values/public.xml pinned, and writes an R.java for every library package that
#      has resources (never for the app, whose R.java is committed) to
#      target/generated-sources/aapt,
#   5. fails if any id in the committed R.java differs from the apk's (R.java also names resources
#      that no screen uses and res/ does not define: those are skipped),
#   6. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
set -euo pipefail

basedir=$1; target=$2; main_list=$3; all_list=$4
app_pkg=com.dortavel.play
manifest=$basedir/src/main/AndroidManifest.xml
app_res=$basedir/src/main/res
app_r=$basedir/src/main/java/${app_pkg//.//}/R.java
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "android-res: no aapt (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: no unzip (apt-get install unzip)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res: no $framework (apt-get install android-framework-res)" >&2; exit 1; }

aar_dir=$target/aar
gen=$target/generated-sources/aapt
out=$target/android
rm -rf "$aar_dir" "$gen" "$out"
mkdir -p "$aar_dir" "$gen" "$out" "$target/classes" "$target/test-classes/com/android/tools"

mapfile -t main_aars < <(tr ':' '\n' < "$main_list" | sed '/^$/d')
mapfile -t all_aars < <(tr ':' '\n' < "$all_list" | sed '/^$/d')
declare -A is_main=()
for f in "${main_aars[@]}"; do is_main[$f]=1; done

res_args=()
packages=()
for f in "${all_aars[@]}"; do
  name=$(basename "$f" .aar)
  dir=$aar_dir/$name
  mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  if [ -n "${is_main[$f]:-}" ]; then dest=$target/classes; else dest=$target/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  [ -n "${is_main[$f]:-}" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 against aapt2-era XML:
    #  - <id name="x"/> is aapt2 shorthand ("Found tag id where item is expected"):
    #    write <item type="id" name="x"/>;
    #  - <attr name="android:x" format="..."/> in a declare-styleable reads as a second definition
    #    of the framework attr ("Attribute "android:x" has already been defined"): drop the format;
    #  - <dimen name="x">30%</dimen> ("Fraction types not allowed"): write an item of type dimen
    #    with format="fraction";
    #  - a layout that names an id with @id/ before the @+id/ that defines it ("No resource found
    #    that matches the given name"): use @+id/, which defines it if need be.
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
    find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
    res_args+=(-S "$dir/res")
  fi
  # A library whose R.txt (its own and its dependencies' symbols) is not empty needs an R class.
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ ${#packages[@]} -gt 0 ] || { echo "android-res: no library has resources" >&2; exit 1; }

# The app's res/ first, so that it overrides the libraries'; --auto-add-overlay lets the later
# directories add resources. --max-res-version 29 skips e.g. values-v31, which refers to framework
# resources newer than this framework-res.apk. The R classes go to the first library package
# (--custom-package) and the other ones (--extra-packages), never to the app package.
first=${packages[0]}
rest=$(IFS=:; echo "${packages[*]:1}")
set -x
"$aapt" package -f -m --auto-add-overlay --non-constant-id --max-res-version 29 \
  -M "$manifest" -S "$app_res" "${res_args[@]}" -I "$framework" \
  -F "$out/resources.apk" -J "$gen" --custom-package "$first" ${rest:+--extra-packages "$rest"} \
  --output-text-symbols "$out"
{ set +x; } 2>/dev/null

# Every "public static int name = value;" under "class type" of the committed R.java must equal
# "int type name 0x..." in the R.txt that aapt wrote for the apk, where the apk has it.
if [ -f "$app_r" ]; then
  awk '
    function hex(s,   i, v) { s = tolower(s); sub(/^0x/, "", s); v = 0
      for (i = 1; i <= length(s); i++) v = v * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
      return v }
    function num(s) { return s ~ /^0[xX]/ ? hex(s) : s + 0 }
    FNR == NR { if ($1 == "int") sym[$2 "/" $3] = hex($4); next }
    / class / { for (i = 1; i < NF; i++) if ($i == "class") type = $(i + 1) }
    /public static int / { line = $0; gsub(/=/, " = ", line); gsub(/;/, " ", line)
      k = split(line, w, /[ \t]+/)
      for (i = 1; i < k; i++) if (w[i] == "int") { name = w[i + 1]; value = num(w[i + 3]) }
      key = type "/" name
      if (!(key in sym)) { unused++; next }
      n++
      if (sym[key] != value) {
        printf "android-res: R.java %s = 0x%x, the apk 0x%x: pin it in res/values/public.xml\n", key, value, sym[key]
        bad = 1 } }
    END { if (bad) exit 1; printf "android-res: the %d ids of R.java that the apk has match it (%d unused skipped)\n", n, unused }
  ' "$out/R.txt" "$app_r"
fi

# Robolectric 4.18.1 reads these three keys (android_merged_assets and android_merged_resources
# of older versions are no longer read).
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.apk
android_custom_package=$app_pkg
PROPS
echo "android-res: ${#all_aars[@]} AARs, $(( ${#res_args[@]} / 2 )) with res/, ${#packages[@]} library R classes"
