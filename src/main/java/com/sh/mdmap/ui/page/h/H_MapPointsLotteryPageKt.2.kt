package com.sh.mdmap.ui.page.h
