#!/bin/sh
# The tests' browser (xdg-open runs $BROWSER): notes each address it is asked to open.
echo "$1" >> "$BROWSED_LOG"
