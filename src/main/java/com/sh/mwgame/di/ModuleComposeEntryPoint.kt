/*
 * Declares an empty interface with no members, so it places no contract on implementers.
 */
package com.sh.mwgame.di

interface ModuleComposeEntryPoint {
}
