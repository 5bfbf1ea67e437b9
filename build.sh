# Run by Maven with java.home: unpacks the AARs, runs aapt, builds the native stand-in.
set -e
cd target
for a in dependency/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  case $a in *androidx.test*) c=test-classes ;; *) c=classes ;; esac
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $c
  [ ! -d $d/res ] || res="$res -S $d/res"
done
mkdir -p gen lib
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk --extra-packages \
  android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview
gcc -shared -fPIC -I$1/include -I$1/include/linux ../stubs/cplib.c -o lib/libcplib.so -lm
gcc -shared -fPIC -x c /dev/null -o lib/libstlport_shared.so
