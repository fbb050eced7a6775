#!/usr/bin/env bash
# Developer aid: compiles the whole tree (src/main/java, stubs, R) with kotlinc and no kapt, and lists every error
# in /tmp/check/errors.txt. One run at a time.
set -uo pipefail
cd "$(dirname "$0")/.."
C=/tmp/check; T=$C/t; M=~/.m2/repository/org/jetbrains
mkdir -p $C; exec 9>$C/lock; flock 9
if [ ! -f $C/cp.txt ]; then
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=$C/cp.txt -Dmdep.includeScope=compile >/dev/null
  mvn -q -B dependency:copy-dependencies -DincludeScope=compile -DincludeTypes=aar -DoutputDirectory=$T/aars >/dev/null
  bash tools/android-res.sh $T "" >$C/res.log 2>&1 || true
fi
resdirs=(-S src/main/res)
for r in $T/aar-res/*; do [[ "$r" == *core-1.* ]] || resdirs+=(-S "$r"); done
resdirs+=(-S $T/aar-res/core-1.6.0)
libs=(); for d in $T/aar-x/*; do [ -s $d/R.txt ] && libs+=("$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)=$d/R.txt"); done
{ echo "== check started $(date +%T)"; } > $C/errors.new
mkdir -p $C/aapt-r
if aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
     -m -J $C/aapt-r --output-text-symbols $C >$C/aapt.log 2>&1; then
  rm -rf $C/r; python3 tools/r-java.py $C/R.txt $C/r group.flowbird.mpp "${libs[@]}"
else
  echo "== aapt FAILED (previous R kept):"; cat $C/aapt.log | head -40
fi >> $C/errors.new
CCP=$(ls $M/kotlin/kotlin-compiler-embeddable/2.2.10/*.jar $M/kotlin/kotlin-stdlib/2.2.10/*.jar $M/kotlin/kotlin-script-runtime/2.2.10/*.jar \
  $M/kotlin/kotlin-reflect/1.6.10/*.jar $M/kotlin/kotlin-daemon-embeddable/2.2.10/*.jar $M/intellij/deps/trove4j/*/*.jar \
  $M/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar $M/annotations/13.0/*.jar | tr '\n' ':')
rm -rf $C/out
java -Xmx8g -cp "$CCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d $C/out -cp "$(cat $C/cp.txt):$T/classes" \
  -jvm-target 17 -language-version 2.0 -api-version 2.0 -no-stdlib -no-reflect -nowarn -Xnullability-annotations=@android.annotation:warn -Xsuppress-version-warnings \
  -Xplugin=$M/kotlin/kotlin-parcelize-compiler/2.2.10/kotlin-parcelize-compiler-2.2.10.jar \
  src/main/java $( [ -d stubs/src/main/java ] && echo stubs/src/main/java ) $C/r >$C/kotlinc.log 2>&1
echo "== kotlinc rc=$? $(grep -c ': error: ' $C/kotlinc.log) errors, finished $(date +%T)" >> $C/errors.new
grep ': error: ' $C/kotlinc.log | sed 's#file:///work/main/##' >> $C/errors.new
mv $C/errors.new $C/errors.txt
head -3 $C/errors.txt; grep -c ': error: ' $C/errors.txt
