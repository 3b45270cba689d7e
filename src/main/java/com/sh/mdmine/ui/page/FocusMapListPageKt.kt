package com.sh.mdmine.ui.page
