package com.sh.mdmain.viewmodel
