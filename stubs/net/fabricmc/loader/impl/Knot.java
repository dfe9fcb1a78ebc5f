// Stand-in for Fabric Loader's launcher (Knot): reads fabric.mod.json, applies the listed mixins' @Inject
// handlers at HEAD (the stand-in targets call them through inject) and calls the main, then the client entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Knot {
	private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

	public static void launch(Path gameDir) throws Exception {
		FabricLoader.getInstance().setGameDir(gameDir);
		JsonObject mod = read("fabric.mod.json");
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			JsonObject mixins = read(config.getAsString());
			for (String side : new String[]{"mixins", "client"}) {
				if (!mixins.has(side)) continue;
				for (JsonElement name : mixins.getAsJsonArray(side)) {
					applyMixin(mixins.get("package").getAsString() + "." + name.getAsString());
				}
			}
		}
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Fabric Loader also accepts entrypoints given as objects and lets either list be absent;
		// this stub needs both lists, each entry a class name string.
		for (JsonElement main : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(main)).onInitialize();
		}
		for (JsonElement client : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(client)).onInitializeClient();
		}
	}

	/** Calls every handler injected at HEAD of target.method, with self first for an instance method, until one cancels. */
	public static <C extends CallbackInfo> C inject(Class<?> target, String method, Object self, C callbackInfo, Object... args) {
		List<Object> handlerArgs = new ArrayList<>();
		if (self != null) handlerArgs.add(self);
		handlerArgs.addAll(Arrays.asList(args));
		handlerArgs.add(callbackInfo);
		for (Method handler : HANDLERS.getOrDefault(target.getName() + "." + method, List.of())) {
			try {
				handler.invoke(null, handlerArgs.toArray());
			} catch (InvocationTargetException e) {
				// A handler's exception arrives wrapped in RuntimeException here, while
				// Mixin-merged code throws it unchanged.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			if (callbackInfo.isCancelled()) break;
		}
		return callbackInfo;
	}

	private static JsonObject read(String resource) throws Exception {
		try (InputStreamReader reader = new InputStreamReader(Knot.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private static Object create(JsonElement className) throws Exception {
		return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
	}

	/**
	 * Loads a copy of the mixin class whose instance methods take the target instance as a first argument (the
	 * real Mixin merges them into the target, so there "this" is the target), and registers its HEAD injections.
	 */
	private static void applyMixin(String name) throws Exception {
		ClassReader reader = new ClassReader(Knot.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class"));
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String type1, String type2) {
				return "java/lang/Object";
			}
		};
		List<String> targets = new ArrayList<>();
		reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
			@Override
			public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
				AnnotationVisitor annotation = super.visitAnnotation(descriptor, visible);
				if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return annotation;
				return new AnnotationVisitor(api, annotation) {
					@Override
					public AnnotationVisitor visitArray(String attribute) {
						return new AnnotationVisitor(api, super.visitArray(attribute)) {
							@Override
							public void visit(String unused, Object value) {
								// Only class-literal targets are kept; names in the @Mixin targets
								// string array, which Mixin accepts, are skipped.
								if (value instanceof Type type) targets.add(type.getClassName());
								super.visit(unused, value);
							}
						};
					}
				};
			}

			@Override
			public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
				if ((access & Opcodes.ACC_STATIC) == 0 && !method.equals("<init>")) {
					return super.visitMethod(access | Opcodes.ACC_STATIC, method, "(Ljava/lang/Object;" + descriptor.substring(1), null, exceptions);
				}
				return super.visitMethod(access, method, descriptor, signature, exceptions);
			}
		}, ClassReader.SKIP_FRAMES);
		byte[] bytes = writer.toByteArray();
		Class<?> mixin = new ClassLoader(Knot.class.getClassLoader()) {
			Class<?> define() {
				return defineClass(name, bytes, 0, bytes.length);
			}
		}.define();
		for (Method handler : mixin.getDeclaredMethods()) {
			Inject inject = handler.getAnnotation(Inject.class);
			// Only HEAD injections from the first @At apply; Mixin also supports other points and
			// annotations such as @Redirect, which this stub ignores.
			if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
			handler.setAccessible(true);
			for (String target : targets) {
				for (String method : inject.method()) {
					HANDLERS.computeIfAbsent(target + "." + method, key -> new ArrayList<>()).add(handler);
				}
			}
		}
	}
}
