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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's Decorate paths: designers, managers and quality inspectors with their
 * works, teams and evaluations; the sites' stages, materials and plans; comments; follow, collect,
 * browse and love; the houses an applicant may still ask an executive for.
 *
 * Store keys (mine): "executives" (DecortedBarEntity plus id, type 1 designer / 2 manager / 3
 * quality, and a manager's "team"), "designs" (DesignerProduction of the works plus executiveId and
 * their "images"), "discusses" (DiscussEntity plus type 1 executive / 2 work / 5 site, objId,
 * userId), "attentions" ({userId, objId, type, objType}: who follows (1), collects (2) or loves
 * (4) what), "houseMaterials" ({houseId, flowId, goodsList: [{goodsId, shopId}]}).
 * It reads "houses" (the sites, which ProgressPaths signs), "users", HomePaths' "applies" and
 * "userApplies", and the mall's "goods" and "shops" for the materials and a shop's follow count.
 */
class DecoratePaths {

	/** The count that each action type changes on its object. */
	private static final String[] COUNTS = { null, "attentionCount", "collectCount", "browseCount", "loveCount" };

	static void register(ShopServer server) {
		server.on("j_executive/getExecutiveList", DecoratePaths::executives);
		server.on("j_executive/getDesignInfo", DecoratePaths::designs);
		server.on("j_executive/getDesignInfoDetail", (params, store) -> {
			JsonObject design = find(store, "designs", "objId", text(params.get("objId")));
			if (design == null) {
				throw new ShopServer.Refused("没有该作品");
			}
			return design.has("images") ? design.get("images") : new JsonArray();
		});
		server.on("j_executive/getObjTeam", (params, store) -> {
			JsonObject executive = find(store, "executives", "id", text(params.get("executiveId")));
			return executive != null && executive.has("team") ? executive.get("team") : new JsonArray();
		});
		server.on("j_executive/getHouseFlow", DecoratePaths::houseFlow);
		server.on("j_executive/getHouseMaterial", DecoratePaths::houseMaterial);
		server.on("j_executive/getHouseFlowDetail", DecoratePaths::stagePlan);
		server.on("j_executive/getHouseAllFlowDetail", (params, store) -> house(store, text(params.get("houseId"))).get("flowList"));
		server.on("j_sys/getEvaluate", DecoratePaths::discusses);
		server.on("j_sys/criticism", DecoratePaths::criticism);
		server.on("j_sys/attention", DecoratePaths::attention);
		server.on("j_user/getNoAllotHouse", DecoratePaths::noAllotHouses);
	}

	/** True when the user follows (1), collects (2) or loves (4) the object; the mall's shops may ask too. */
	static boolean attended(JsonObject store, String userId, String objId, int type) {
		for (JsonElement element : list(store, "attentions")) {
			JsonObject attention = element.getAsJsonObject();
			if (!userId.isEmpty() && text(attention, "userId").equals(userId) && text(attention, "objId").equals(objId)
					&& text(attention, "type").equals(String.valueOf(type))) {
				return true;
			}
		}
		return false;
	}

	/** 设计师/管家/质检员: one executive (executiveId), or a page of one type, with the user's follow state. */
	private static JsonElement executives(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String userId = text(params.get("userId"));
		String executiveId = text(params.get("executiveId"));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : list(store, "executives")) {
			JsonObject executive = element.getAsJsonObject();
			if (executiveId.isEmpty() ? text(executive, "type").equals(text(params.get("type"))) : text(executive, "id").equals(executiveId)) {
				JsonObject shown = executive.deepCopy();
				shown.remove("team");
				shown.addProperty("isAttention", attended(store, userId, text(executive, "id"), 1) ? "1" : "0");
				found.add(shown);
			}
		}
		if (!executiveId.isEmpty() && found.isEmpty()) {
			throw new ShopServer.Refused("没有找到该设计师");
		}
		return page(found, params);
	}

	/** 作品: a page of an executive's own works (type 0) or team works (type 2), with the user's love and collect state. */
	private static JsonElement designs(Map<String, String> params, JsonObject store) {
		String userId = text(params.get("userId"));
		String designType = "2".equals(params.get("type")) ? "2" : "1";
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : list(store, "designs")) {
			JsonObject design = element.getAsJsonObject();
			if (text(design, "executiveId").equals(text(params.get("executiveId"))) && text(design, "designType").equals(designType)) {
				JsonObject shown = design.deepCopy();
				shown.remove("images");
				shown.addProperty("isLove", attended(store, userId, text(design, "objId"), 4) ? "1" : "0");
				shown.addProperty("isCollect", attended(store, userId, text(design, "objId"), 2) ? "1" : "0");
				found.add(shown);
			}
		}
		return page(found, params);
	}

	/** 工地详情: the stages (FlowEntity), the team, and the design images of a house. */
	private static JsonElement houseFlow(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject house = house(store, text(params.get("houseId")));
		String houseId = text(house, "objId");
		JsonArray flows = new JsonArray();
		List<JsonElement> stages = list(house, "flowList");
		for (int i = 0; i < stages.size(); i++) {
			JsonObject stage = stages.get(i).getAsJsonObject();
			JsonObject flow = new JsonObject();
			flow.add("id", stage.get("flowId"));
			flow.addProperty("flowCount", i + 1);
			flow.add("flowId", stage.get("flowId"));
			flow.add("folwTitle", stage.get("flowName"));
			JsonArray groups = new JsonArray();
			for (JsonElement goods : goodsOf(store, houseId, text(stage, "flowId"))) {
				JsonObject group = new JsonObject();
				group.add("name", goods.getAsJsonObject().get("goodsName"));
				group.add("des", goods.getAsJsonObject().get("shopName"));
				groups.add(group);
			}
			flow.add("groupMaterial", groups);
			boolean done = text(stage, "isCheck").equals("3");
			flow.addProperty("flowState", done ? 1 : text(stage, "startTime").isEmpty() ? -1 : 0);
			flow.add("startTime", stage.get("startTime"));
			if (done) {
				flow.addProperty("endTime", lastPostTime(stage));
			}
			for (String key : new String[] { "evaLeve", "evaContent", "evaTime" }) {
				if (stage.has(key)) {
					flow.add(key, stage.get(key));
				}
			}
			flows.add(flow);
		}
		JsonArray images = new JsonArray();
		for (JsonElement design : list(store, "designs")) {
			if (text(design.getAsJsonObject(), "houseId").equals(houseId)) {
				images.addAll(design.getAsJsonObject().getAsJsonArray("images"));
			}
		}
		if (images.size() == 0 && !text(house, "designImg").isEmpty()) {
			JsonObject image = new JsonObject();
			image.add("img", house.get("designImg"));
			image.addProperty("des", text(house, "houseName"));
			images.add(image);
		}
		JsonObject flowList = new JsonObject();
		flowList.addProperty("id", houseId);
		flowList.add("folwList", flows);
		flowList.add("team", house.has("teamList") ? house.get("teamList") : new JsonArray());
		flowList.add("designInfo", images);
		return flowList;
	}

	/** 装修材料: one section per stage of the house, with the goods bought for it. */
	private static JsonElement houseMaterial(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject house = house(store, text(params.get("houseId")));
		JsonArray sections = new JsonArray();
		for (JsonElement stage : list(house, "flowList")) {
			JsonObject section = new JsonObject();
			section.add("flowName", stage.getAsJsonObject().get("flowName"));
			JsonArray goodsList = new JsonArray();
			goodsOf(store, text(house, "objId"), text(stage.getAsJsonObject(), "flowId")).forEach(goodsList::add);
			section.add("goodsList", goodsList);
			sections.add(section);
		}
		return sections;
	}

	/** 装修方案: a stage's sub-stages with their posts; the stage's inspection and problems go with the last one. */
	private static JsonElement stagePlan(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String flowId = text(params.get("flowId"));
		for (JsonElement house : list(store, "houses")) {
			for (JsonElement element : list(house.getAsJsonObject(), "flowList")) {
				JsonObject stage = element.getAsJsonObject();
				if (text(stage, "flowId").equals(flowId)) {
					JsonArray plan = new JsonArray();
					List<JsonElement> subs = list(stage, "twoFlow");
					for (int i = 0; i < subs.size(); i++) {
						JsonObject sub = subs.get(i).getAsJsonObject().deepCopy();
						JsonObject none = new JsonObject();
						none.add("questionList", new JsonArray());
						sub.add("question", i == subs.size() - 1 && stage.has("question") ? stage.get("question") : none);
						plan.add(sub);
					}
					return plan;
				}
			}
		}
		throw new ShopServer.Refused("没有该流程");
	}

	/** 评论/评价: a page of an object's comments, newest first, with the user's like state. */
	private static JsonElement discusses(Map<String, String> params, JsonObject store) {
		String userId = text(params.get("userId"));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : list(store, "discusses")) {
			JsonObject discuss = element.getAsJsonObject();
			if (text(discuss, "type").equals(text(params.get("type"))) && text(discuss, "objId").equals(text(params.get("objId")))) {
				JsonObject shown = discuss.deepCopy();
				shown.addProperty("isLove", attended(store, userId, text(discuss, "evaId"), 4) ? 1 : 0);
				found.add(shown);
			}
		}
		Collections.reverse(found);
		return page(found, params);
	}

	/**
	 * 发表评论: a logged-in user's comment on a work (type 2) or a site (type 5), which raises the
	 * object's comment count. Type 4 is the owner's rating of a stage (ProgressPaths.rateStage).
	 */
	private static JsonElement criticism(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String type = text(params.get("type"));
		if (type.equals("4")) {
			return ProgressPaths.rateStage(params, store);
		}
		JsonObject user = find(store, "users", "id", text(params.get("userId")));
		if (user == null) {
			throw new ShopServer.Refused("请先登录");
		}
		String content = text(params.get("content")).trim();
		if (content.isEmpty()) {
			throw new ShopServer.Refused("请输入评论内容");
		}
		JsonObject target = type.equals("2") ? find(store, "designs", "objId", text(params.get("objId")))
				: type.equals("5") ? house(store, text(params.get("objId"))) : null;
		if (target == null) {
			throw new ShopServer.Refused("暂不能评论");
		}
		add(target, "discussCount", 1);
		JsonArray discusses = array(store, "discusses");
		JsonObject discuss = new JsonObject();
		discuss.addProperty("evaId", "v" + (discusses.size() + 1));
		discuss.addProperty("type", type);
		discuss.addProperty("objId", text(params.get("objId")));
		discuss.add("userId", user.get("id"));
		discuss.add("userName", user.get("userName"));
		discuss.addProperty("icon", text(user, "iconUrl"));
		discuss.addProperty("content", content);
		discuss.addProperty("createTime", now());
		discuss.addProperty("loveCount", "0");
		discusses.add(discuss);
		return null;
	}

	/**
	 * 关注/收藏/浏览/喜欢: type 1, 2 and 4 toggle the user's mark on the object and move its count
	 * by one; type 3 (a view) only counts, and needs no login. objType: 1 shop, 2 designer, 3
	 * manager, 5 work, 6 site, 7 comment.
	 */
	private static JsonElement attention(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String userId = text(params.get("userId"));
		String objId = text(params.get("objId"));
		int type = Integer.parseInt(text(params.get("type")));
		String objType = text(params.get("objType"));
		JsonObject target = objType.equals("1") ? find(store, "shops", "id", objId)
				: objType.equals("2") || objType.equals("3") ? find(store, "executives", "id", objId)
				: objType.equals("5") ? find(store, "designs", "objId", objId)
				: objType.equals("6") ? find(store, "houses", "objId", objId)
				: objType.equals("7") ? find(store, "discusses", "evaId", objId) : null;
		if (target == null || type < 1 || type > 4) {
			throw new ShopServer.Refused("操作失败");
		}
		if (type == 3) {
			add(target, COUNTS[type], 1);
			return null;
		}
		if (find(store, "users", "id", userId) == null) {
			throw new ShopServer.Refused("请先登录");
		}
		JsonArray attentions = array(store, "attentions");
		for (int i = 0; i < attentions.size(); i++) {
			JsonObject attention = attentions.get(i).getAsJsonObject();
			if (text(attention, "userId").equals(userId) && text(attention, "objId").equals(objId) && text(attention, "type").equals(String.valueOf(type))) {
				attentions.remove(i);
				add(target, COUNTS[type], -1);
				return null;
			}
		}
		JsonObject attention = new JsonObject();
		attention.addProperty("userId", userId);
		attention.addProperty("objId", objId);
		attention.addProperty("type", type);
		attention.addProperty("objType", Integer.parseInt(objType));
		attentions.add(attention);
		add(target, COUNTS[type], 1);
		return null;
	}

	/**
	 * 未分配的房屋: the user's free-decoration applications not yet given to a designer (type 1),
	 * manager (2) or inspector (3), i.e. with no application of type 3, 4 or 5 for them.
	 */
	private static JsonElement noAllotHouses(Map<String, String> params, JsonObject store) {
		String askType = String.valueOf(Integer.parseInt(text(params.get("type"))) + 2);
		JsonArray houses = new JsonArray();
		for (JsonElement element : list(store, "applies")) {
			JsonObject apply = element.getAsJsonObject();
			if (!text(apply, "userId").equals(text(params.get("userId"))) || text(params.get("userId")).isEmpty()) {
				continue;
			}
			boolean allotted = false;
			for (JsonElement asked : list(store, "userApplies")) {
				allotted |= text(asked.getAsJsonObject(), "applyId").equals(text(apply, "applyId")) && text(asked.getAsJsonObject(), "type").equals(askType);
			}
			if (!allotted) {
				JsonObject house = new JsonObject();
				for (String key : new String[] { "applyId", "realyName", "login", "address" }) {
					house.add(key, apply.get(key));
				}
				houses.add(house);
			}
		}
		return houses;
	}

	private static JsonObject house(JsonObject store, String houseId) throws ShopServer.Refused {
		JsonObject house = find(store, "houses", "objId", houseId);
		if (house == null) {
			throw new ShopServer.Refused("没有该工地");
		}
		return house;
	}

	/**
	 * The goods bought for one stage of a house, as MaterialGoodsEntity with the names from the mall's
	 * "goods" and "shops": goodsState 1 while the goods is sold, shopState 1 while the shop is open.
	 */
	private static List<JsonElement> goodsOf(JsonObject store, String houseId, String flowId) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : list(store, "houseMaterials")) {
			JsonObject materials = element.getAsJsonObject();
			if (text(materials, "houseId").equals(houseId) && text(materials, "flowId").equals(flowId)) {
				for (JsonElement bought : list(materials, "goodsList")) {
					JsonObject goods = find(store, "goods", "goodsId", text(bought.getAsJsonObject(), "goodsId"));
					JsonObject shop = find(store, "shops", "id", text(bought.getAsJsonObject(), "shopId"));
					JsonObject shown = bought.getAsJsonObject().deepCopy();
					shown.addProperty("goodsName", goods == null ? "已下架商品" : text(goods, "goodsName"));
					shown.addProperty("goodsImg", goods == null ? "" : text(goods, "goodsImg"));
					shown.addProperty("goodsState", goods == null ? 0 : 1);
					shown.addProperty("shopName", shop == null ? "" : text(shop, "shopName"));
					shown.addProperty("shopState", shop != null && text(shop, "isBusiness").equals("1") ? 1 : 0);
					found.add(shown);
				}
			}
		}
		return found;
	}

	/** The time of a stage's last post or inspection, taken as its end. */
	private static String lastPostTime(JsonObject stage) {
		String last = "";
		List<JsonElement> posts = new ArrayList<JsonElement>();
		for (JsonElement sub : list(stage, "twoFlow")) {
			posts.addAll(list(sub.getAsJsonObject(), "flowBean"));
		}
		JsonObject question = stage.has("question") ? stage.getAsJsonObject("question") : new JsonObject();
		if (question.has("firstQuality") && question.get("firstQuality").isJsonObject()) {
			posts.add(question.get("firstQuality"));
		}
		for (JsonElement post : posts) {
			String time = text(post.getAsJsonObject(), "createTime");
			last = time.compareTo(last) > 0 ? time : last;
		}
		return last.isEmpty() ? text(stage, "startTime") : last;
	}

	/** Moves a count by delta, never below 0, keeping it a string or a number as it was. */
	private static void add(JsonObject target, String key, int delta) {
		JsonElement value = target.get(key);
		int count = Math.max(0, (value == null || value.isJsonNull() ? 0 : Integer.parseInt(value.getAsString())) + delta);
		if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
			target.addProperty(key, count);
		} else {
			target.addProperty(key, String.valueOf(count));
		}
	}

}
