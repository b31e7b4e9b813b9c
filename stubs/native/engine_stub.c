/*
 * Stand-in for the game engine's native libraries (libmono.so and libexecdllgame.so), which are
 * not part of this project. The build compiles this file into both names so that
 * ProxyApplication.initGame has real shared libraries to System.load. It does nothing when loaded.
 */
int engine_stub_loaded(void) { return 1; }
