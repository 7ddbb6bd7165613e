#!/bin/sh
# Called by the pom before compiling: puts the classes of each AAR that Maven copied to
# target/aar on the class path (test-scope ones beside the tests) and makes R and the resource
# package target/app.ap_ with Debian's aapt. aapt v1 can't read the androidx AARs' res: their
# packages get an R all the same.
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/r $t/aar/x
res=""
pkgs=""
for aar in $t/aar/*/*.aar; do
    d=$t/aar/x/$(basename $aar .aar)
    unzip -qo $aar -d $d
    case $aar in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f $jar ] && unzip -qo $jar -d $out
    done
    case $aar in */test/*) continue ;; esac
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    case $(basename $aar) in androidx.*) ;; *) [ -d $d/res ] && res="$res -S $d/res" ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${pkgs#:}" -J $t/r -F $t/app.ap_
