#!/usr/bin/env bash
# Installs and starts the stand-ins and servers that the runs and tests need:
#   Xvfb on :99 (the display), CUPS with the file-backed queue TestPS (the printer),
#   chrony on UDP 123 (NTP), stubs/DaytimeServer.java on port 13 (the NIST daytime service),
#   and, with no command, GreenMail standalone (SMTP 3025, IMAP 3143) for the README's runs.
# bash stubs/services.sh COMMAND...  runs COMMAND with DISPLAY set, then stops what it started.
# bash stubs/services.sh             starts them all and leaves them running.
set -u
cd "$(dirname "$0")/.."
started=()

missing=()
for p in xvfb:Xvfb cups:cupsd cups-bsd:lpr chrony:chronyd curl:curl; do
	command -v "${p#*:}" >/dev/null 2>&1 || missing+=("${p%%:*}")
done
if [ ${#missing[@]} -gt 0 ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${missing[@]}" >/dev/null
fi

wait_for() { # wait_for SECONDS COMMAND...
	local n=$(( $1 * 5 )); shift
	until "$@" >/dev/null 2>&1; do n=$((n - 1)); [ $n -gt 0 ] || return 1; sleep 0.2; done
}

export DISPLAY=:99
if ! pgrep -f 'Xvfb :99' >/dev/null; then
	rm -f /tmp/.X99-lock /tmp/.X11-unix/X99 # left by a display that was not stopped
	Xvfb :99 -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
	started+=($!)
	wait_for 10 test -e /tmp/.X11-unix/X99
fi

if ! lpstat -r 2>/dev/null | grep -q "is running"; then
	grep -q '^FileDevice Yes' /etc/cups/cups-files.conf || echo 'FileDevice Yes' >> /etc/cups/cups-files.conf
	cupsd -f &
	started+=($!)
	wait_for 20 bash -c 'lpstat -r | grep -q "is running"'
fi
lpstat -p TestPS >/dev/null 2>&1 || lpadmin -p TestPS -E -v file:///tmp/TestPS.ps -m drv:///sample.drv/generic.ppd

if ! pgrep -x chronyd >/dev/null; then
	rm -f /tmp/chronyd.pid
	chronyd -d -x -f stubs/chrony.conf >/dev/null 2>&1 &
	started+=($!)
fi

if ! (exec 3<>/dev/tcp/127.0.0.1/13) 2>/dev/null; then
	java stubs/DaytimeServer.java >/dev/null 2>&1 &
	started+=($!)
	wait_for 30 bash -c 'exec 3<>/dev/tcp/127.0.0.1/13'
fi

if [ $# -eq 0 ]; then
	if ! (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null; then
		jar=target/stubs/greenmail-standalone-1.6.15.jar
		[ -f "$jar" ] || mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/stubs
		nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.auth.disabled -jar "$jar" >target/stubs/greenmail.log 2>&1 &
		wait_for 30 bash -c 'exec 3<>/dev/tcp/127.0.0.1/3025'
	fi
	echo "services running; DISPLAY=:99"
	exit 0
fi

"$@"
rc=$?
[ ${#started[@]} -gt 0 ] && kill "${started[@]}" 2>/dev/null
exit $rc
