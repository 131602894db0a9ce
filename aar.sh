# Unpacks the AARs that Maven copied to target/aar into target/classes, makes R and the resource file that
# Robolectric loads with Debian's aapt, and relocates the synthetic-views compiler plugin with jarjar.
set -e
cd target
res=() packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J generated-sources/r -F app.ap_
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > jarjar.rules
java -jar /usr/share/java/jarjar.jar process jarjar.rules aar/android-extensions.jar android-extensions-relocated.jar
