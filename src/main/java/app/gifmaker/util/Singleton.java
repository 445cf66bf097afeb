/*
 * Lazy holder singleton: the nested class's static initializer creates the one instance the first
 * time getInstance touches the holder.
 */
package app.gifmaker.util;

public class Singleton {

    public static Singleton getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        public static Singleton INSTANCE;
        static {
            INSTANCE = new Singleton();
        }

        public SingletonHolder() {
        }

        public static Singleton getInstance() {
            return INSTANCE;
        }
    }
}
