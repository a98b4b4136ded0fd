# Run by the build: unpacks each AAR with its classes, then has aapt package the resources and write R.
set -e
cd target
mkdir -p aar gen classes
for a in $(sed -n 's/.*:aar=//p' aars); do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$d/res" ] && res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --extra-packages "${packages#:}" -J gen -F app.apk
javac -nowarn -d classes $(find gen -name '*.java')
