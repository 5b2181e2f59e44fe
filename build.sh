#!/usr/bin/env bash
# Compiles R.java, packs src/main/res with aapt, and checks that aapt gives each resource R.java's id.
set -e
cd "$(dirname "$0")"
r=src/main/java/com/torvinix/tsunami/R.java
mkdir -p target/classes target/gen
javac -d target/classes "$r"
aapt package -f -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res -F target/app.ap_
# Each declaration of a file as name=value, comments and whitespace dropped.
decls() { perl -0777 -ne 's{/\*.*?\*/}{}gs; while (/(\w+)\s*=\s*([^;]+);/g) { ($n, $v) = ($1, $2); $v =~ s/\s+//g; print "$n=$v\n" }' "$1"; }
decls target/gen/com/torvinix/tsunami/R.java > target/aapt
decls "$r" > target/ours
awk -F= 'NR == FNR { aapt[$1] = $2; next }
    { if ($1 in aapt && aapt[$1] == $2 "") passed++; else { failed++; print "FAIL " $0 } delete aapt[$1] }
    END { for (n in aapt) { failed++; print "FAIL " n " only in aapt" }
        print passed + 0 " passed, " failed + 0 " failed"; exit (failed > 0) }' target/aapt target/ours
