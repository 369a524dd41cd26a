// Stand-in for the Firebase Remote Config settings under the obfuscated name com.google.firebase.c.f:
// a() tells whether developer mode is on; f.a_2 is its builder.
package com.google.firebase.c;

public class f {
    private final boolean developerMode;

    f(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean a() {
        return developerMode;
    }

    public static class a_2 {
        private boolean developerMode;

        public a_2 a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public f a() {
            return new f(developerMode);
        }
    }
}
