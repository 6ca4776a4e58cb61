#!/bin/sh
# Backup script the backup service runs: backup.sh <type> -P <local path> [-H host -U user -W pwd -L location].
# It writes a tar of the CAP_HOME folder of that type (Config: cfg, Trace: trace) into the local path.
# The FTP options are accepted and not used: the copy stays on this machine.
home=$(cd "$(dirname "$0")/.." && pwd)
type=$1
shift
while [ $# -gt 0 ]; do
  [ "$1" = "-P" ] && path=$2 && shift
  shift
done
case $type in
  Config) dir=cfg ;;
  Trace) dir=trace ;;
  *) echo "unknown backup type: $type" >&2; exit 1 ;;
esac
[ -n "$path" ] || { echo "no local path (-P)" >&2; exit 1; }
mkdir -p "$path" && tar -cf "$path/$type-$(date +%Y%m%d%H%M%S).tar" -C "$home" "$dir"
