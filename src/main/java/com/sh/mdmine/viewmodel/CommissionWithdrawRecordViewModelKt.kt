package com.sh.mdmine.viewmodel
