package shopserver;

import static shopserver.ShopServer.find;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server stand-in's decoration-progress paths: houses with their stages, sub-stages, teams,
 * posts and photos; acceptance asked, inspected, accepted or refused; ratings of a stage and of
 * the team; the staff's uploads; the salesman's signings.
 *
 * Store keys: "houses" (one object per signed house, the JSON of DesignerProduction plus userId,
 * sellerId, managerId, qualityId, signTime, applyId), "flowTemplate" (the stages of a new house),
 * "discussStars" (the star texts by table), "signSelect" (the choices of a new signing). It reads
 * "applies" and "users" (the applicants and accounts).
 *
 * A stage's isCheck: 0 working, 1 acceptance asked by the manager, 2 inspected by quality,
 * 3 accepted by the owner (a refusal sets it back to 0 and adds the owner's request as a problem).
 */
class ProgressPaths {

	static void register(ShopServer server) {
		server.on("j_executive/getMyHouseFlow", ProgressPaths::myHouses);
		server.on("j_executive/applySuccessFlow", ProgressPaths::askCheck);
		server.on("j_executive/addQualityHouse", ProgressPaths::addInspection);
		server.on("j_executive/userCheckFlow", ProgressPaths::ownerCheck);
		server.on("j_executive/addHouseFlow", ProgressPaths::addPost);
		server.on("j_sys/discuss", ProgressPaths::stars);
		server.on("j_sys/moreCriticism", ProgressPaths::rateTeam);
		server.on("j_executive/getSignHouseInfo", ProgressPaths::signings);
		server.on("j_user/getAddHouseSelect", ProgressPaths::signSelect);
		server.on("j_executive/addSignHouseInfo", ProgressPaths::addSigning);
	}

	/** The house whose objId is houseId, or null. */
	static JsonObject house(JsonObject store, String houseId) {
		for (JsonElement house : store.getAsJsonArray("houses")) {
			if (text(house.getAsJsonObject(), "objId").equals(houseId)) {
				return house.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * 阶段评价: an owner's rating of an accepted stage (a j_sys/criticism of type 4: objId the stage,
	 * score, content, userId the owner).
	 */
	static JsonElement rateStage(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject[] found = stage(store, params.get("objId"));
		JsonObject stage = found[1];
		if (!text(found[0], "userId").equals(params.get("userId")) || stage.get("isCheck").getAsInt() != 3
				|| stage.get("isEva").getAsInt() == 1) {
			throw new ShopServer.Refused("该阶段暂不能评价");
		}
		stage.addProperty("isEva", 1);
		stage.addProperty("evaLeve", Integer.parseInt(params.get("score")));
		stage.addProperty("evaContent", params.get("content"));
		stage.addProperty("evaTime", now());
		return null;
	}

	/**
	 * 装修流程: a page of houses. With userId, the owner's; else the houses where executiveId is
	 * the project manager (fromType 2) or the quality inspector (fromType 3).
	 */
	private static JsonElement myHouses(Map<String, String> params, JsonObject store) {
		String userId = params.get("userId");
		String staff = "3".equals(params.get("fromType")) ? "qualityId" : "managerId";
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonElement element : store.getAsJsonArray("houses")) {
			JsonObject house = element.getAsJsonObject();
			if (userId != null ? text(house, "userId").equals(userId) : text(house, staff).equals(params.get("executiveId"))) {
				JsonObject row = house.deepCopy();
				row.add("lastContent", lastContent(house));
				rows.add(row);
			}
		}
		return page(rows, params);
	}

	/** 请求验收: the project manager asks for the acceptance of a started stage (isCheck 0 → 1). */
	private static JsonElement askCheck(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject[] found = stage(store, params.get("flowId"));
		JsonObject stage = found[1];
		if (!text(found[0], "managerId").equals(params.get("userId")) || stage.get("startTime").isJsonNull()
				|| stage.get("isCheck").getAsInt() != 0) {
			throw new ShopServer.Refused("该阶段暂不能申请验收");
		}
		stage.addProperty("isCheck", 1);
		return null;
	}

	/** 质检: the quality inspector's post with photos on a stage that asks for acceptance (isCheck 1 → 2). */
	private static JsonElement addInspection(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject[] found = stage(store, params.get("flowId"));
		JsonObject stage = found[1];
		if (!text(found[0], "qualityId").equals(params.get("checkId")) || stage.get("isCheck").getAsInt() != 1) {
			throw new ShopServer.Refused("该阶段暂不能质检");
		}
		JsonObject question = stage.getAsJsonObject("question");
		if (!question.has("firstQuality") || question.get("firstQuality").isJsonNull()) {
			JsonObject first = new JsonObject();
			first.addProperty("content", params.get("des"));
			first.addProperty("createTime", now());
			first.add("questionList", new JsonArray());
			question.add("firstQuality", first);
		}
		question.getAsJsonObject("firstQuality").getAsJsonArray("questionList").add(post(params, 2));
		stage.addProperty("isCheck", 2);
		return null;
	}

	/**
	 * 业主验收: state 4 accepts an inspected stage (isCheck 3; the next stage starts, and the house
	 * is done when all are accepted); state 5 refuses it with the owner's request (isCheck 0).
	 */
	private static JsonElement ownerCheck(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject[] found = stage(store, params.get("flowId"));
		JsonObject house = found[0];
		JsonObject stage = found[1];
		if (!text(house, "userId").equals(params.get("userId")) || stage.get("isCheck").getAsInt() != 2) {
			throw new ShopServer.Refused("该阶段暂不能验收");
		}
		if ("4".equals(params.get("state"))) {
			stage.addProperty("isCheck", 3);
			boolean done = true;
			JsonObject next = null;
			for (JsonElement element : house.getAsJsonArray("flowList")) {
				JsonObject other = element.getAsJsonObject();
				done &= other.get("isCheck").getAsInt() == 3;
				if (next == null && other.get("isCheck").getAsInt() != 3) {
					next = other;
				}
			}
			if (next != null) {
				start(house, next);
			}
			house.addProperty("fixState", done ? 1 : 0);
		} else {
			stage.addProperty("isCheck", 0);
			JsonObject problem = new JsonObject();
			problem.addProperty("content", params.get("content"));
			problem.addProperty("createTime", now());
			problem.add("questionList", new JsonArray());
			stage.getAsJsonObject("question").getAsJsonArray("questionList").add(problem);
		}
		return null;
	}

	/** 上传施工照片: the project manager's post with photos on a sub-stage (flowId) of a stage (flowPid), which starts it. */
	private static JsonElement addPost(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject[] found = stage(store, params.get("flowPid"));
		if (!text(found[0], "managerId").equals(params.get("userId"))) {
			throw new ShopServer.Refused("您不是该工地的项目经理");
		}
		JsonObject sub = find(found[1].getAsJsonArray("twoFlow"), "flowId", params.get("flowId"));
		if (sub == null) {
			throw new ShopServer.Refused("请选择上传到流程");
		}
		sub.getAsJsonArray("flowBean").add(post(params, 1));
		start(found[0], found[1]);
		return null;
	}

	/** 评星描述: the star texts of each table named in tableName. */
	private static JsonElement stars(Map<String, String> params, JsonObject store) {
		JsonObject stars = new JsonObject();
		for (String table : params.get("tableName").split(",")) {
			stars.add(table, store.getAsJsonObject("discussStars").get(table));
		}
		return stars;
	}

	/** 团队点评: the owner rates the team of a finished house, once. */
	private static JsonElement rateTeam(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject house = house(store, params.get("houseId"));
		if (house == null || house.get("fixState").getAsInt() != 1 || house.get("evalState").getAsInt() != 0) {
			throw new ShopServer.Refused("该工地暂不能点评");
		}
		JsonArray ratings = JsonParser.parseString(params.get("evalList")).getAsJsonObject().getAsJsonArray("evalList");
		for (JsonElement rating : ratings) {
			rating.getAsJsonObject().addProperty("createTime", now());
		}
		house.add("teamRatings", ratings);
		house.addProperty("evalState", 1);
		return null;
	}

	/**
	 * 签单记录: the salesman's signings, newest first, a page of rows, grouped by day. A day may go
	 * on on the next page.
	 */
	private static JsonElement signings(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		List<JsonObject> signed = new ArrayList<JsonObject>();
		for (JsonElement element : store.getAsJsonArray("houses")) {
			if (text(element.getAsJsonObject(), "sellerId").equals(params.get("userId"))) {
				signed.add(element.getAsJsonObject());
			}
		}
		signed.sort((a, b) -> text(b, "signTime").compareTo(text(a, "signTime")));
		int page = Integer.parseInt(params.get("page"));
		int rows = Integer.parseInt(params.get("rows"));
		JsonArray days = new JsonArray();
		for (JsonObject house : signed.subList(Math.min((page - 1) * rows, signed.size()), Math.min(page * rows, signed.size()))) {
			Date time = parse(text(house, "signTime"));
			String title = new SimpleDateFormat("yyyy年M月d日").format(time);
			JsonObject day = days.size() == 0 ? null : days.get(days.size() - 1).getAsJsonObject();
			if (day == null || !text(day, "title").equals(title)) {
				day = new JsonObject();
				day.addProperty("title", title);
				day.add("signList", new JsonArray());
				days.add(day);
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);
			JsonObject sign = new JsonObject();
			sign.addProperty("week", "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1));
			sign.addProperty("data", new SimpleDateFormat("MM-dd").format(time));
			sign.add("userIcon", house.get("userIcon"));
			sign.add("userName", house.get("userName"));
			sign.add("address", house.get("address"));
			sign.add("uploadState", house.get("uploadState"));
			sign.add("houseInfo", house);
			day.getAsJsonArray("signList").add(sign);
		}
		JsonObject model = new JsonObject();
		model.addProperty("currPage", page);
		model.addProperty("allPages", (signed.size() + rows - 1) / rows);
		model.add("results", days);
		return model;
	}

	/** 签单选项: the choices of a new signing, and the applicants who have no house yet. */
	private static JsonElement signSelect(Map<String, String> params, JsonObject store) {
		JsonObject select = store.getAsJsonObject("signSelect").deepCopy();
		JsonArray users = new JsonArray();
		for (JsonElement apply : store.has("applies") ? store.getAsJsonArray("applies") : new JsonArray()) {
			if (signedHouse(store, text(apply.getAsJsonObject(), "applyId")) == null) {
				users.add(apply);
			}
		}
		select.add("applyUser", users);
		return select;
	}

	/** 签单上传: a new signed house, with its three photos, not started yet. */
	private static JsonElement addSigning(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject apply = find(store, "applies", "applyId", params.get("applyId"));
		if (apply == null || signedHouse(store, params.get("applyId")) != null) {
			throw new ShopServer.Refused("该客户已签约或不存在");
		}
		JsonObject select = store.getAsJsonObject("signSelect");
		JsonArray houses = store.getAsJsonArray("houses");
		String id = "h" + (houses.size() + 1);
		JsonObject house = new JsonObject();
		house.addProperty("objId", id);
		house.addProperty("id", id);
		house.addProperty("applyId", params.get("applyId"));
		house.add("userId", apply.get("userId"));
		house.addProperty("sellerId", params.get("sellerId"));
		house.addProperty("signTime", now());
		house.addProperty("createTime", now());
		house.addProperty("uploadState", 1);
		house.addProperty("fixState", -1);
		house.addProperty("evalState", 0);
		house.addProperty("userName", params.get("userName"));
		house.addProperty("userPhone", params.get("userPhone"));
		house.add("userIcon", user(store, apply.get("userId")).get("icon"));
		house.addProperty("houseName", params.get("name"));
		house.addProperty("address", areaName(select.getAsJsonArray("area"), params.get("areaId")) + params.get("address"));
		house.addProperty("worksArea", params.get("houseSize"));
		house.addProperty("houseTypeStr", name(select.getAsJsonArray("house_model"), params.get("houseType")));
		house.addProperty("styleTypeStr", name(select.getAsJsonArray("style_type"), params.get("styleType")));
		house.addProperty("intoTypeStr", name(select.getAsJsonArray("into_type"), params.get("intoType")));
		house.addProperty("useTypeStr", name(select.getAsJsonArray("house_use_type"), params.get("useType")));
		house.addProperty("model", house.get("houseTypeStr").getAsString());
		String[] fee = fee(select, params.get("freeType"), Double.parseDouble(params.get("houseSize")));
		house.addProperty("freeRatio", Double.parseDouble(fee[1]));
		house.addProperty("servicePrice", fee[2]);
		house.addProperty("signImg", params.get("file1"));
		house.addProperty("downloadImg", params.get("file2"));
		house.addProperty("shareImg", params.get("file3"));
		house.addProperty("signNote", params.get("signNote"));
		house.addProperty("note", params.get("note"));
		house.addProperty("useNote", params.get("useNote"));
		house.add("teamList", new JsonArray());
		JsonArray flows = new JsonArray();
		for (JsonElement element : store.getAsJsonArray("flowTemplate")) {
			JsonObject template = element.getAsJsonObject();
			JsonObject stage = new JsonObject();
			stage.addProperty("flowId", id + "f" + (flows.size() + 1));
			stage.add("flowName", template.get("flowName"));
			stage.add("icon", template.get("icon"));
			stage.addProperty("state", 0);
			stage.addProperty("isCheck", 0);
			stage.addProperty("isEva", 0);
			JsonArray subs = new JsonArray();
			for (JsonElement subName : template.getAsJsonArray("twoFlow")) {
				JsonObject sub = new JsonObject();
				sub.addProperty("flowId", stage.get("flowId").getAsString() + "s" + (subs.size() + 1));
				sub.add("flowName", subName);
				sub.add("flowBean", new JsonArray());
				subs.add(sub);
			}
			stage.add("twoFlow", subs);
			JsonObject question = new JsonObject();
			question.add("questionList", new JsonArray());
			stage.add("question", question);
			flows.add(stage);
		}
		house.add("flowList", flows);
		houses.add(house);
		return null;
	}

	/**
	 * The fee table of a free type (1: coupons, 2: cash back) as "scope_ratio_money" rows, where
	 * scope is "<N", ">N" or "A-B" square metres: the row the area falls in, as {scope, ratio, money}.
	 */
	static String[] fee(JsonObject select, String freeType, double area) throws ShopServer.Refused {
		for (JsonElement row : select.getAsJsonArray("1".equals(freeType) ? "coupon" : "cash")) {
			String[] parts = row.getAsString().split("_");
			String scope = parts[0];
			boolean in;
			if (scope.startsWith("<")) {
				in = area < Double.parseDouble(scope.substring(1));
			} else if (scope.startsWith(">")) {
				in = area > Double.parseDouble(scope.substring(1));
			} else {
				String[] range = scope.split("-");
				in = area >= Double.parseDouble(range[0]) && area < Double.parseDouble(range[1]);
			}
			if (in) {
				return parts;
			}
		}
		throw new ShopServer.Refused("装修面积不在服务范围内");
	}

	/** The house signed for an application, or null. */
	private static JsonObject signedHouse(JsonObject store, String applyId) {
		for (JsonElement house : store.getAsJsonArray("houses")) {
			if (text(house.getAsJsonObject(), "applyId").equals(applyId)) {
				return house.getAsJsonObject();
			}
		}
		return null;
	}

	/** The account of a user id, or an empty object. */
	private static JsonObject user(JsonObject store, JsonElement userId) {
		for (JsonElement user : store.has("users") ? store.getAsJsonArray("users") : new JsonArray()) {
			if (userId != null && user.getAsJsonObject().get("id").equals(userId)) {
				return user.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	/** The name of the choice whose id is id. */
	private static String name(JsonArray choices, String id) {
		for (JsonElement choice : choices) {
			if (text(choice.getAsJsonObject(), "id").equals(id)) {
				return text(choice.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	/** The names from the province down to the area areaId, joined, or "" when it is not in the tree. */
	private static String areaName(JsonArray areas, String areaId) {
		for (JsonElement element : areas) {
			JsonObject area = element.getAsJsonObject();
			if (text(area, "areaId").equals(areaId)) {
				return text(area, "areaName");
			}
			if (area.has("areaChildEntities")) {
				String below = areaName(area.getAsJsonArray("areaChildEntities"), areaId);
				if (!below.isEmpty()) {
					return text(area, "areaName") + below;
				}
			}
		}
		return "";
	}

	/** {house, stage} of the stage flowId. */
	private static JsonObject[] stage(JsonObject store, String flowId) throws ShopServer.Refused {
		for (JsonElement house : store.getAsJsonArray("houses")) {
			for (JsonElement stage : house.getAsJsonObject().getAsJsonArray("flowList")) {
				if (text(stage.getAsJsonObject(), "flowId").equals(flowId)) {
					return new JsonObject[] { house.getAsJsonObject(), stage.getAsJsonObject() };
				}
			}
		}
		throw new ShopServer.Refused("没有该流程");
	}

	/** Starts a stage that has not started, and its house. */
	private static void start(JsonObject house, JsonObject stage) {
		if (!stage.has("startTime") || stage.get("startTime").isJsonNull()) {
			stage.addProperty("startTime", now());
			stage.addProperty("state", 1);
		}
		if (house.get("fixState").getAsInt() < 0) {
			house.addProperty("fixState", 0);
		}
	}

	/** A post: its text, place, time and the photos sent as file1, file2... */
	private static JsonObject post(Map<String, String> params, int opType) {
		JsonObject post = new JsonObject();
		post.addProperty("opType", opType);
		post.addProperty("des", params.get("des"));
		post.addProperty("address", params.get("address"));
		post.addProperty("createTime", now());
		Map<Integer, String> files = new TreeMap<Integer, String>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getKey().matches("file\\d+")) {
				files.put(Integer.parseInt(param.getKey().substring(4)), param.getValue());
			}
		}
		JsonArray photos = new JsonArray();
		files.values().forEach(photos::add);
		post.add("mgList", photos);
		return post;
	}

	/** 最新动态: the latest post of a house (the staff member, the stage, the photo count, the text, the first photo), or null. */
	private static JsonElement lastContent(JsonObject house) {
		JsonObject last = null;
		for (JsonElement element : house.getAsJsonArray("flowList")) {
			JsonObject stage = element.getAsJsonObject();
			List<JsonElement> posts = new ArrayList<JsonElement>();
			for (JsonElement sub : stage.getAsJsonArray("twoFlow")) {
				sub.getAsJsonObject().getAsJsonArray("flowBean").forEach(posts::add);
			}
			JsonElement first = stage.getAsJsonObject("question").get("firstQuality");
			if (first != null && !first.isJsonNull()) {
				first.getAsJsonObject().getAsJsonArray("questionList").forEach(posts::add);
			}
			for (JsonElement item : posts) {
				JsonObject post = item.getAsJsonObject();
				if (last == null || text(post, "createTime").compareTo(text(last, "createTime")) > 0) {
					JsonArray photos = post.getAsJsonArray("mgList");
					JsonArray team = house.getAsJsonArray("teamList");
					int opType = post.get("opType").getAsInt();
					last = new JsonObject();
					last.add("opType", post.get("opType"));
					last.addProperty("userName", opType < team.size() ? text(team.get(opType).getAsJsonObject(), "name") : "");
					last.add("flowName", stage.get("flowName"));
					last.addProperty("count", photos.size());
					last.add("des", post.get("des"));
					last.add("img", photos.size() > 0 ? photos.get(0) : null);
					last.add("createTime", post.get("createTime"));
				}
			}
		}
		return last;
	}

	private static Date parse(String time) throws ShopServer.Refused {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (java.text.ParseException e) {
			throw new ShopServer.Refused("日期有误");
		}
	}
}
