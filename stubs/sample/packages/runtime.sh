#!/bin/sh
# Sample third-party package for the portal stand-in.
echo "runtime.sh installed" >> "${NAZCA_SAMPLE_LOG:-/tmp/nazca-sample.log}"
exit 0
