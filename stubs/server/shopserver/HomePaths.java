package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.list;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The server stand-in's home paths: the home feed, the cases by status, the decoration flow and
 * knowledge, the banners and share texts, the free decoration application with its SMS code, and
 * the applications to join as (or ask for) a designer, manager or inspector.
 *
 * Store keys: "banners" {type: [ad]}, "homeTips", "homePublicity", "shares" {code: share},
 * "fitmentFlows" (stages with their "steps"), "knowledge" (categories with their "articles"),
 * "applySelect" (the apply form's choices), "happyShow" (the exhibition page), "applies" (free
 * decoration applications, read by the progress area too), "userApplies", "smsCodes" {phone: code}.
 * It reads "houses" (the cases), "executives" (designers, managers) and "users", and adds users.
 */
class HomePaths {

	private static final Random RANDOM = new Random();

	static void register(ShopServer server) {
		server.on("j_home/index", HomePaths::home);
		server.on("j_executive/getObj", HomePaths::cases);
		server.on("j_home/getFitmentFlowList", HomePaths::flow);
		server.on("j_home/getIntroducePoint", (params, store) -> page(list(store, "knowledge"), 1, 100, "articles"));
		server.on("j_home/getIntroducePointList", HomePaths::articles);
		server.on("j_sys/getBanner", (params, store) -> banners(store, text(params.get("type"))));
		server.on("j_sys/getYjfx", HomePaths::share);
		server.on("j_shops/happyShow", (params, store) -> store.get("happyShow"));
		server.on("j_user/getApplySelect", HomePaths::applySelect);
		server.on("j_user/getUserApplyCount", HomePaths::applyCount);
		server.on("j_user/checkUser", (params, store) -> {
			JsonObject user = user(store, text(params.get("phone")));
			return new JsonPrimitive(user == null || text(user, "password").isEmpty());
		});
		server.on("j_user/registerCode", HomePaths::sendCode);
		server.on("j_user/verCode", HomePaths::checkCode);
		server.on("j_user/order", HomePaths::order);
		server.on("j_user/userApply", HomePaths::userApply);
	}

	/** 首页: banners, tips, publicity, designers and managers, and the case counts by status. */
	private static JsonElement home(Map<String, String> params, JsonObject store) {
		JsonObject home = new JsonObject();
		home.add("bannerList", banners(store, "1"));
		home.add("tipList", store.has("homeTips") ? store.get("homeTips") : new JsonArray());
		home.add("publicityBanner", store.get("homePublicity"));
		home.add("designList", executives(store, 1));
		home.add("objList", executives(store, 2));
		int[] counts = new int[3];
		for (JsonElement house : list(store, "houses")) {
			int fixState = house.getAsJsonObject().get("fixState").getAsInt();
			if (fixState >= -1 && fixState <= 1) {
				counts[fixState + 1]++;
			}
		}
		home.addProperty("signCount", String.valueOf(counts[0]));
		home.addProperty("marchCount", String.valueOf(counts[1]));
		home.addProperty("successCount", String.valueOf(counts[2]));
		return home;
	}

	/**
	 * 工地(案例): the houses of a status (-1 signed, 0 working, 1 done), all or one executive's, with
	 * the user's love and collect and the counts.
	 */
	private static JsonElement cases(Map<String, String> params, JsonObject store) {
		String fixState = text(params.get("fixState"));
		String executiveId = text(params.get("executiveId"));
		String userId = text(params.get("userId"));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : list(store, "houses")) {
			JsonObject house = element.getAsJsonObject();
			if (text(house, "fixState").equals(fixState) && (executiveId.isEmpty() || inTeam(house, executiveId))) {
				JsonObject shown = house.deepCopy();
				String objId = text(house, "objId");
				shown.addProperty("isLove", DecoratePaths.attended(store, userId, objId, 4) ? "1" : "0");
				shown.addProperty("isCollect", DecoratePaths.attended(store, userId, objId, 2) ? "1" : "0");
				for (String count : new String[] { "browseCount", "discussCount", "loveCount", "collectCount" }) {
					if (!shown.has(count)) {
						shown.addProperty(count, "0");
					}
				}
				found.add(shown);
			}
		}
		return page(found, params);
	}

	/** 装修流程: the stages (flowId 0), or one stage's steps page by page. */
	private static JsonElement flow(Map<String, String> params, JsonObject store) {
		String flowId = text(params.get("flowId"));
		if (flowId.isEmpty() || flowId.equals("0")) {
			JsonArray stages = new JsonArray();
			for (JsonElement stage : list(store, "fitmentFlows")) {
				JsonObject shown = stage.getAsJsonObject().deepCopy();
				shown.remove("steps");
				stages.add(shown);
			}
			return stages;
		}
		JsonObject stage = find(store, "fitmentFlows", "id", flowId);
		return page(stage == null ? new ArrayList<JsonElement>() : list(stage, "steps"), params);
	}

	/** 知识要点列表: one category's articles, page by page. */
	private static JsonElement articles(Map<String, String> params, JsonObject store) {
		JsonObject category = find(store, "knowledge", "id", text(params.get("introduceId")));
		return page(category == null ? new ArrayList<JsonElement>() : list(category, "articles"), params);
	}

	/** 分享内容 of a code. */
	private static JsonElement share(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject shares = store.getAsJsonObject("shares");
		String code = text(params.get("code"));
		if (shares == null || !shares.has(code)) {
			throw new ShopServer.Refused("暂无分享内容");
		}
		return shares.get(code);
	}

	/** 申请页面的选项, with the salesmen as recommenders and the number of applications so far. */
	private static JsonElement applySelect(Map<String, String> params, JsonObject store) {
		JsonObject select = store.getAsJsonObject("applySelect").deepCopy();
		JsonArray recommenders = new JsonArray();
		for (JsonElement element : list(store, "users")) {
			JsonObject user = element.getAsJsonObject();
			if (text(user, "userType").contains("4")) {
				JsonObject recommender = new JsonObject();
				recommender.add("applyId", user.get("id"));
				recommender.add("realyName", user.get("userName"));
				recommender.add("login", user.get("login"));
				recommenders.add(recommender);
			}
		}
		select.add("user", recommenders);
		select.addProperty("count", String.valueOf(list(store, "applies").size()));
		return select;
	}

	/** 已申请入驻的数量 of a type (1 designer, 2 manager). */
	private static JsonElement applyCount(Map<String, String> params, JsonObject store) {
		int count = 0;
		for (JsonElement apply : list(store, "userApplies")) {
			if (text(apply.getAsJsonObject(), "type").equals(text(params.get("type")))) {
				count++;
			}
		}
		return new JsonPrimitive(String.valueOf(count));
	}

	/**
	 * 发送验证码: keeps a new code for the phone and answers the seconds before the next. Type 1
	 * (register) needs a new phone, type 2 (password reset) a registered one.
	 */
	private static JsonElement sendCode(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String phone = text(params.get("phone"));
		String type = text(params.get("type"));
		if (!phone.matches("1\\d{10}")) {
			throw new ShopServer.Refused("请输入正确的手机号码");
		}
		JsonObject user = user(store, phone);
		if (type.equals("1") && user != null) {
			throw new ShopServer.Refused("该手机号已注册");
		}
		if (type.equals("2") && user == null) {
			throw new ShopServer.Refused("该手机号尚未注册");
		}
		if (!store.has("smsCodes")) {
			store.add("smsCodes", new JsonObject());
		}
		store.getAsJsonObject("smsCodes").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
		return new JsonPrimitive(60);
	}

	/** 校验验证码: success with no data when the code is the one last sent to the phone. */
	private static JsonElement checkCode(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject codes = store.getAsJsonObject("smsCodes");
		String phone = text(params.get("phone"));
		if (codes == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(text(params.get("code")))) {
			throw new ShopServer.Refused("验证码错误");
		}
		return null;
	}

	/**
	 * 免费装修申请: a new application in "applies", by the logged-in user or else the phone's user,
	 * who is added when new; the reply is that user, now logged in.
	 */
	private static JsonElement order(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String phone = text(params.get("phone"));
		JsonObject user = find(store, "users", "id", text(params.get("userId")));
		if (user == null) {
			user = user(store, phone);
		}
		if (user == null) {
			user = newUser(store, phone, text(params.get("name")), "");
		}
		JsonArray applies = array(store, "applies");
		JsonObject apply = new JsonObject();
		apply.addProperty("applyId", "a" + (applies.size() + 1));
		apply.add("userId", user.get("id"));
		apply.addProperty("realyName", text(params.get("name")));
		apply.addProperty("login", phone);
		apply.addProperty("address", text(params.get("address")));
		apply.addProperty("areaId", text(params.get("areaId")));
		apply.addProperty("houseModel", text(params.get("houseModel")));
		apply.addProperty("budget", text(params.get("budget")));
		apply.addProperty("area", text(params.get("area")));
		apply.addProperty("userNature", text(params.get("userNature")));
		apply.addProperty("recommendId", text(params.get("recommendId")));
		apply.addProperty("createTime", now());
		applies.add(apply);
		JsonObject shown = user.deepCopy();
		shown.remove("password");
		return shown;
	}

	/**
	 * 申请: type 1/2 to join as designer/manager, 3/4/5 to ask one executive for a house. A password
	 * registers a phone that has none yet.
	 */
	private static JsonElement userApply(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String phone = text(params.get("phone"));
		String pwd = text(params.get("pwd"));
		if (text(params.get("trueName")).isEmpty() || phone.isEmpty()) {
			throw new ShopServer.Refused("请填写姓名和手机号码");
		}
		JsonObject user = user(store, phone);
		if (!pwd.isEmpty()) {
			if (user == null) {
				newUser(store, phone, text(params.get("trueName")), pwd);
			} else if (text(user, "password").isEmpty()) {
				user.addProperty("password", pwd);
			}
		}
		JsonObject apply = new JsonObject();
		for (String key : new String[] { "type", "applyId", "executiveId", "trueName", "phone" }) {
			apply.addProperty(key, text(params.get(key)));
		}
		array(store, "userApplies").add(apply);
		return null;
	}

	private static JsonObject newUser(JsonObject store, String phone, String name, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("id", "u" + phone);
		user.addProperty("login", phone);
		user.addProperty("password", password);
		user.addProperty("userName", name);
		user.addProperty("icon", "");
		user.addProperty("iconUrl", "");
		user.addProperty("userType", 1);
		array(store, "users").add(user);
		return user;
	}

	/** The designers (1) or managers (2), as DecortedBarEntity. */
	private static JsonArray executives(JsonObject store, int type) {
		JsonArray found = new JsonArray();
		for (JsonElement executive : list(store, "executives")) {
			if (text(executive.getAsJsonObject(), "type").equals(String.valueOf(type))) {
				found.add(executive);
			}
		}
		return found;
	}

	private static JsonElement banners(JsonObject store, String type) {
		JsonObject banners = store.getAsJsonObject("banners");
		return banners != null && banners.has(type) ? banners.get(type) : new JsonArray();
	}

	private static boolean inTeam(JsonObject house, String executiveId) {
		if (text(house, "managerId").equals(executiveId)) {
			return true;
		}
		for (JsonElement member : list(house, "teamList")) {
			if (text(member.getAsJsonObject(), "id").equals(executiveId)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject user(JsonObject store, String phone) {
		for (JsonElement user : list(store, "users")) {
			if (!phone.isEmpty() && text(user.getAsJsonObject(), "login").equals(phone)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

}
