package shopserver;

/** The server stand-in's system paths: the start image. */
class SystemPaths {

	static void register(ShopServer server) {
		// 启动页: the start image, or no data when the store has none.
		server.on("j_appSystem/appStart", (params, store) -> store.get("appStart"));
	}
}
