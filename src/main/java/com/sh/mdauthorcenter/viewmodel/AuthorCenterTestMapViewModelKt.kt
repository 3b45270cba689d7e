package com.sh.mdauthorcenter.viewmodel
