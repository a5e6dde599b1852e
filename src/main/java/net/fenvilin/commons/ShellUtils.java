/*
 * Creates BeanShell script engines through a shared ScriptEngineManager, which registers the
 * BeanShell factory as "bsh" at class load. Each call returns a new engine with fresh bindings
 * installed at the requested scope, engine scope by default, and filled from the optional variable
 * map.
 */
package net.fenvilin.commons;

import bsh.engine.BshScriptEngineFactory;

import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * 解析工具类<br>
 * 
 */
public final class ShellUtils {

	final static String ENGINE_BSH = "bsh";
	static ScriptEngineManager scriptEngineMgr = new ScriptEngineManager();
	static {
		scriptEngineMgr.registerEngineName(ENGINE_BSH, new BshScriptEngineFactory());
	}

	public static ScriptEngine getScriptEngine(Map<String, Object> variable) {
		return getScriptEngine(variable, ScriptContext.ENGINE_SCOPE);
	}

	public static ScriptEngine getScriptEngine(
			Map<String, Object> variable, int scope) {
		ScriptEngine scriptEngine = scriptEngineMgr.getEngineByName(ENGINE_BSH);
		Bindings bindings = scriptEngine.createBindings();
		scriptEngine.setBindings(bindings, scope);
		// A null map leaves the bindings empty.
		if (variable != null) {
			bindings.putAll(variable);
		}
		return scriptEngine;
	}

	public static ScriptEngine getScriptEngine() {
		return getScriptEngine(null);
	}
}
