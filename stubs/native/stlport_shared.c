/* Stand-in for libstlport_shared, the C++ runtime that the real engine links against. It is
 * empty: ClawActivity loads it before libClawApp, and the engine stand-in needs nothing from it. */
