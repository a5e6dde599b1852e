/*
 * Reflection helpers: finding fields and calling no-argument methods across the class hierarchy,
 * plus a class-path scan whose class names initSubTypes can turn into instances. The scan reads
 * only java.class.path entries, filters by simple name before loading, and loads classes without
 * initializing them.
 */
package net.fenvilin.commons.reflect;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.springframework.util.ReflectionUtils;

/**
 * 反射工具类。
 */
public abstract class ReflectUtils {

	private ReflectUtils() {
	}

	/**
	 * 在类层次中查找字段，包括私有字段。
	 */
	public static Field findField(Class<?> type, String name) {
		// Spring searches the class and its superclasses, and returns null when no field matches.
		return ReflectionUtils.findField(type, name);
	}

	/**
	 * 在类层次中查找并调用无参方法。
	 */
	public static <T> T invokeAllMethod(Class<?> type, String name, Class<T> returnType, Object target) {
		// Only a no-argument method is found; makeAccessible allows private ones, and checked
		// exceptions from the call come back unchecked through Spring's handling.
		Method method = ReflectionUtils.findMethod(type, name);
		ReflectionUtils.makeAccessible(method);
		return returnType.cast(ReflectionUtils.invokeMethod(method, target));
	}

	/**
	 * 扫描类路径（目录与 jar），列出简单类名包含任一名称片段、且可赋值给 type 的具体类（含静态内部类，不含匿名类）。
	 * 
	 * @return 不重复的类全名
	 */
	public static Collection<String> listSubClass(Class<?> type, String... nameParts) {
		final Set<String> result = new LinkedHashSet<String>();
		// Classes from the bootstrap loader report a null loader, so the system loader is used
		// instead.
		final ClassLoader cl = type.getClassLoader() == null ? ClassLoader.getSystemClassLoader() : type.getClassLoader();
		final Set<String> classNames = new LinkedHashSet<String>();
		final Set<String> paths = new LinkedHashSet<String>();
		for (String path : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			collectClassNames(new File(path), paths, classNames);
		}
		for (String name : classNames) {
			// Cuts after the last . or $: a.b.Outer$Inner gives Inner, so nested classes match by
			// their own name.
			String simpleName = name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
			boolean matched = false;
			// With no name parts, nothing matches and the result is empty.
			for (String part : nameParts) {
				matched |= simpleName.contains(part);
			}
			if (!matched) {
				continue;
			}
			try {
				// initialize false keeps static initializers from running for classes that are
				// only inspected.
				Class<?> clazz = Class.forName(name, false, cl);
				// Keeps concrete, non-anonymous classes that are top-level or static nested, so
				// each can be built without an enclosing instance.
				if (type.isAssignableFrom(clazz) && !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())
						&& !clazz.isAnonymousClass() && (clazz.getEnclosingClass() == null || Modifier.isStatic(clazz.getModifiers()))) {
					result.add(name);
				}
			} catch (Throwable e) {
				// not loadable: ignore
			}
		}
		return result;
	}

	private static void collectClassNames(File file, Set<String> paths, Set<String> classNames) {
		// The paths set skips class-path entries already visited, by absolute path.
		if (!file.exists() || !paths.add(file.getAbsolutePath())) {
			return;
		}
		if (file.isDirectory()) {
			collectDirectory(file, "", classNames);
			return;
		}
		// Anything that is not a directory is tried as a jar; a file that cannot be opened as one
		// is ignored.
		try (JarFile jar = new JarFile(file)) {
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				String entry = entries.nextElement().getName();
				if (entry.endsWith(".class") && !entry.startsWith("META-INF")) {
					// a/b/C.class becomes a.b.C: dropping six characters removes .class, and
					// slashes become dots.
					classNames.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
				}
			}
		} catch (Exception e) {
			// not a jar: ignore
		}
	}

	private static void collectDirectory(File dir, String pkg, Set<String> classNames) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// The package prefix grows by one name at each directory level, starting empty at
				// the class-path root.
				collectDirectory(file, pkg + file.getName() + ".", classNames);
			} else if (file.getName().endsWith(".class")) {
				classNames.add(pkg + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}

	/**
	 * 逐个加载并以无参构造函数（包括非公开的）创建实例，失败的跳过。
	 * 
	 * @param ref
	 *            参考类，使用其类加载器
	 */
	@SuppressWarnings("unchecked")
	public static <T> void initSubTypes(Class<?> ref, Collection<String> types, Collection<T> result) {
		for (String type : types) {
			try {
				// Loads with initialization through ref's class loader, and uses the declared
				// no-argument constructor, public or not.
				Constructor<?> constructor = Class.forName(type, true, ref.getClassLoader()).getDeclaredConstructor();
				constructor.setAccessible(true);
				// The cast to T is unchecked, so an instance of the wrong type is not caught here,
				// only where a caller later uses it as T.
				result.add((T) constructor.newInstance());
			} catch (Throwable e) {
				// ignore the type that can not be created.
			}
		}
	}
}
