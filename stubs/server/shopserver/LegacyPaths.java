/*
 * Answers the decoration-company, house-stage, message and older goods paths from a JSON store:
 * register binds each path to a handler, lookups by id throw ShopServer.Refused with a message
 * when nothing matches, and company views are rebuilt on each call with averages of the ratings in
 * companyScores. The only writes are a rating appended to companyScores and a photo appended to a
 * stage, which can also mark that stage done and start the next.
 */
package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.list;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's paths for the screens this version does not open: decoration
 * companies, their cases and scores, the older "my decoration" chain (houses and stages), company
 * evaluations, messages, the introduction page and the older goods list and detail.
 * Store keys (mine): `companies`, `companyCases`, `companyScores`, `decoHouses`, `messages`,
 * `introducePage`; read: the mall's `goods`.
 */
class LegacyPaths {

	static void register(ShopServer server) {
		server.on("j_sys/getMyFitment", LegacyPaths::companyList);
		server.on("j_sys/getCom", LegacyPaths::company);
		server.on("j_home/getCompanyCase", LegacyPaths::companyCases);
		server.on("j_home/getCaseDetail", LegacyPaths::caseDetail);
		server.on("j_sys/comScore", LegacyPaths::rateCompany);
		server.on("j_user/companyHouse", LegacyPaths::companyHouses);
		server.on("j_user/companyHouseFlow", LegacyPaths::houseFlows);
		server.on("j_user/addFlow", LegacyPaths::addFlowPhoto);
		server.on("j_user/myHouseFlow", LegacyPaths::myHouses);
		server.on("j_user/myHouseFlowList", LegacyPaths::flowPhotos);
		server.on("j_user/getMessage", LegacyPaths::messages);
		server.on("j_home/getIntroducePage", (params, store) -> store.get("introducePage"));
		server.on("j_shops/getGoods", LegacyPaths::shopGoods);
		server.on("j_shops/getGoodsDes", LegacyPaths::goodsDetail);
	}

	/** 装修公司列表, page by page. */
	static JsonElement companyList(Map<String, String> params, JsonObject store) {
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : list(store, "companies")) {
			all.add(companyView(e.getAsJsonObject(), store));
		}
		return page(all, params);
	}

	/** 装修公司详情 by companyId. */
	static JsonElement company(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		return companyView(company(store, params.get("companyId")), store);
	}

	/** One company's cases, page by page. */
	static JsonElement companyCases(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String companyId = company(store, params.get("companyId")).get("id").getAsString();
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : list(store, "companyCases")) {
			if (companyId.equals(text(e.getAsJsonObject(), "companyId"))) {
				all.add(caseView(e.getAsJsonObject()));
			}
		}
		return page(all, params);
	}

	/** 案例详情: the photos of one case, by caseId. */
	static JsonElement caseDetail(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject found = find(store, "companyCases", "id", params.get("caseId"));
		if (found == null) {
			throw new ShopServer.Refused("没有该案例");
		}
		return found.get("photos");
	}

	/**
	 * 评价装修公司: the owner of a finished house rates its company once; the company's scores are
	 * the averages of its ratings from then on.
	 */
	static JsonElement rateCompany(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String userId = text(params.get("userId"));
		if (userId.isEmpty()) {
			throw new ShopServer.Refused("请先登录");
		}
		JsonObject company = company(store, params.get("companyId"));
		JsonObject house = find(store, "decoHouses", "houseId", params.get("houseId"));
		if (house == null || !userId.equals(text(house, "userId"))
				|| !text(company, "id").equals(text(house, "companyId"))) {
			throw new ShopServer.Refused("只能评价为您装修的公司");
		}
		if (!"1".equals(houseState(house))) {
			throw new ShopServer.Refused("竣工后才能评价");
		}
		for (JsonElement e : list(store, "companyScores")) {
			if (text(house, "houseId").equals(text(e.getAsJsonObject(), "houseId"))) {
				throw new ShopServer.Refused("您已评价过该装修公司");
			}
		}
		JsonObject score = new JsonObject();
		score.addProperty("userId", userId);
		score.addProperty("companyId", text(company, "id"));
		score.addProperty("houseId", text(house, "houseId"));
		for (String key : new String[] { "designScore", "serviceScore", "speedScore" }) {
			double stars = Double.parseDouble(params.get(key));
			if (stars < 1 || stars > 5) {
				throw new ShopServer.Refused("请为每一项打1到5星");
			}
			score.addProperty(key, stars);
		}
		array(store, "companyScores").add(score);
		return null;
	}

	/** 管家的业主房屋: the houses of the company whose account is userId. */
	static JsonElement companyHouses(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String userId = text(params.get("userId"));
		if (userId.isEmpty()) {
			throw new ShopServer.Refused("请先登录");
		}
		JsonArray houses = new JsonArray();
		for (JsonElement e : list(store, "decoHouses")) {
			JsonObject house = e.getAsJsonObject();
			JsonObject company = find(store, "companies", "id", text(house, "companyId"));
			if (company != null && userId.equals(text(company, "userId"))) {
				JsonObject row = new JsonObject();
				row.addProperty("houseId", text(house, "houseId"));
				row.addProperty("name", text(house, "name"));
				houses.add(row);
			}
		}
		return houses;
	}

	/** 房屋装修阶段: a house's stages, state 1 done, 2 working, 3 not started. */
	static JsonElement houseFlows(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject house = find(store, "decoHouses", "houseId", params.get("houseId"));
		if (house == null) {
			throw new ShopServer.Refused("没有该房屋");
		}
		JsonArray flows = new JsonArray();
		for (JsonElement e : list(house, "flows")) {
			JsonObject flow = e.getAsJsonObject();
			JsonObject row = new JsonObject();
			for (String key : new String[] { "id", "name", "icon", "state" }) {
				row.add(key, flow.get(key));
			}
			flows.add(row);
		}
		return flows;
	}

	/**
	 * 管家添加动态 (multipart): a photo with its description and note for a working stage. State 1
	 * finishes the stage and starts the next one.
	 */
	static JsonElement addFlowPhoto(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject house = null;
		JsonObject flow = null;
		JsonObject next = null;
		for (JsonElement h : list(store, "decoHouses")) {
			for (JsonElement f : list(h.getAsJsonObject(), "flows")) {
				if (flow != null && next == null) {
					next = f.getAsJsonObject();
				}
				if (flow == null && text(f.getAsJsonObject(), "id").equals(text(params.get("flowId")))) {
					house = h.getAsJsonObject();
					flow = f.getAsJsonObject();
				}
			}
			if (flow != null) {
				break;
			}
		}
		if (house == null) {
			throw new ShopServer.Refused("没有该装修阶段");
		}
		if ("3".equals(text(flow, "state"))) {
			throw new ShopServer.Refused("该阶段尚未开始施工");
		}
		if ("1".equals(text(flow, "state"))) {
			throw new ShopServer.Refused("该阶段已完成施工");
		}
		if (text(params.get("file")).isEmpty()) {
			throw new ShopServer.Refused("请选择图片再上传");
		}
		JsonObject photo = new JsonObject();
		photo.addProperty("des", text(params.get("des")));
		photo.addProperty("note", text(params.get("note")));
		photo.addProperty("img", params.get("file"));
		array(flow, "photos").add(photo);
		if ("1".equals(params.get("state"))) {
			flow.addProperty("state", "1");
			if (next != null && "3".equals(text(next, "state"))) {
				next.addProperty("state", "2");
			}
		}
		return null;
	}

	/**
	 * 我的装修: the owner's houses, each with its state (1 done, 0 working, none not started) and its
	 * company.
	 */
	static JsonElement myHouses(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String userId = text(params.get("userId"));
		if (userId.isEmpty()) {
			throw new ShopServer.Refused("请先登录");
		}
		JsonArray houses = new JsonArray();
		for (JsonElement e : list(store, "decoHouses")) {
			JsonObject house = e.getAsJsonObject();
			if (!userId.equals(text(house, "userId"))) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("houseId", text(house, "houseId"));
			row.addProperty("name", text(house, "name"));
			row.addProperty("state", houseState(house));
			JsonObject company = find(store, "companies", "id", text(house, "companyId"));
			if (company != null) {
				JsonObject com = new JsonObject();
				com.addProperty("id", text(company, "id"));
				com.addProperty("name", text(company, "name"));
				com.addProperty("logo", text(company, "imageUrl"));
				com.addProperty("address", text(company, "address"));
				row.add("mComEntity", com);
			}
			houses.add(row);
		}
		return houses;
	}

	/** The photos of one stage. */
	static JsonElement flowPhotos(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		for (JsonElement h : list(store, "decoHouses")) {
			JsonObject flow = find(h.getAsJsonObject(), "flows", "id", params.get("flowId"));
			if (flow != null) {
				JsonArray photos = new JsonArray();
				for (JsonElement p : list(flow, "photos")) {
					JsonObject row = new JsonObject();
					row.add("des", p.getAsJsonObject().get("des"));
					row.add("img", p.getAsJsonObject().get("img"));
					photos.add(row);
				}
				return photos;
			}
		}
		throw new ShopServer.Refused("没有该装修阶段");
	}

	/** 消息中心: each message as {msg}. */
	static JsonElement messages(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		if (list(store, "messages").isEmpty()) {
			throw new ShopServer.Refused("暂无消息");
		}
		return store.get("messages");
	}

	/** A shop's goods, page by page, in GoodsBaseInfoEntity form. */
	static JsonElement shopGoods(Map<String, String> params, JsonObject store) {
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : list(store, "goods")) {
			JsonObject goods = e.getAsJsonObject();
			if (text(goods, "shopId").equals(text(params.get("shopId")))) {
				JsonObject row = new JsonObject();
				row.addProperty("goodsId", text(goods, "goodsId"));
				row.addProperty("shopsId", text(goods, "shopId"));
				row.addProperty("goodsName", text(goods, "goodsName"));
				row.addProperty("goodsImgUrl", text(goods, "goodsImg"));
				row.addProperty("icon", text(goods, "goodsImg"));
				row.add("nowPrice", goods.get("nowPrice"));
				row.add("oldPrice", goods.has("oldPrice") ? goods.get("oldPrice") : goods.get("nowPrice"));
				all.add(row);
			}
		}
		return page(all, params);
	}

	/** One goods in GoodsInfoDetailEntity form: prices, pictures, norms, introduction and specs. */
	static JsonElement goodsDetail(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String goodsId = text(params.get("goodsId"));
		JsonObject goods = find(store, "goods", "goodsId", goodsId);
		if (goods == null) {
			throw new ShopServer.Refused("该商品已下架");
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("nowPrice", goods.get("nowPrice").getAsString());
		detail.addProperty("oldPrice", goods.has("oldPrice") ? goods.get("oldPrice").getAsString() : "");
		JsonArray images = new JsonArray();
		for (JsonElement image : list(goods, "images")) {
			JsonObject row = new JsonObject();
			row.add("goodsImgUrl", image);
			images.add(row);
		}
		detail.add("goodsImgList", images);
		JsonObject text = new JsonObject();
		text.addProperty("goodsId", goodsId);
		text.addProperty("goodsNorms", text(goods, "norms"));
		text.addProperty("goodsIntroduce", text(goods, "introduce"));
		detail.add("goodsDitail", text);
		// The goods' spec combinations (proMap) become the options of one property group, each
		// option's id the combination id and its price the difference to the goods' price.
		JsonArray groups = new JsonArray();
		if (goods.has("proMap") && goods.get("proMap").isJsonObject()) {
			StringBuilder groupName = new StringBuilder();
			Map<String, String> valueNames = new HashMap<String, String>();
			for (JsonElement e : list(goods, "proList")) {
				groupName.append(groupName.length() > 0 ? "/" : "").append(text(e.getAsJsonObject(), "name"));
				for (JsonElement v : list(e.getAsJsonObject(), "list")) {
					valueNames.put(text(v.getAsJsonObject(), "id"), text(v.getAsJsonObject(), "name"));
				}
			}
			JsonObject group = property(goodsId + "_spec", goodsId, groupName.toString(), 0);
			JsonArray options = new JsonArray();
			double price = goods.get("nowPrice").getAsDouble();
			for (Map.Entry<String, JsonElement> e : goods.getAsJsonObject("proMap").entrySet()) {
				StringBuilder name = new StringBuilder();
				for (String valueId : e.getKey().split("_")) {
					name.append(name.length() > 0 ? " " : "").append(text(valueNames.get(valueId)));
				}
				JsonObject combination = e.getValue().getAsJsonObject();
				options.add(property(text(combination, "id"), goodsId, name.toString(),
						combination.get("nowPrice").getAsDouble() - price));
			}
			group.add("chairList", options);
			groups.add(group);
		}
		detail.add("propertyList", groups);
		return detail;
	}

	private static JsonObject property(String id, String goodsId, String name, double price) {
		JsonObject property = new JsonObject();
		property.addProperty("id", id);
		property.addProperty("goodsId", goodsId);
		property.addProperty("propertyName", name);
		property.addProperty("propertyPrice", price);
		property.addProperty("state", 0);
		return property;
	}

	private static JsonObject company(JsonObject store, String companyId) throws ShopServer.Refused {
		JsonObject company = find(store, "companies", "id", companyId);
		if (company == null) {
			throw new ShopServer.Refused("没有该装修公司");
		}
		return company;
	}

	/** A company with its case count, first case and scores (averages of its ratings). */
	private static JsonObject companyView(JsonObject company, JsonObject store) {
		JsonObject view = company.deepCopy();
		view.remove("userId");
		String id = text(company, "id");
		int cases = 0;
		for (JsonElement e : list(store, "companyCases")) {
			if (id.equals(text(e.getAsJsonObject(), "companyId"))) {
				if (cases++ == 0) {
					view.add("caseBaseInfo", caseView(e.getAsJsonObject()));
				}
			}
		}
		view.addProperty("caseCount", String.valueOf(cases));
		double design = 0;
		double service = 0;
		double speed = 0;
		int count = 0;
		int praised = 0;
		for (JsonElement e : list(store, "companyScores")) {
			JsonObject score = e.getAsJsonObject();
			if (id.equals(text(score, "companyId"))) {
				double d = score.get("designScore").getAsDouble();
				double s = score.get("serviceScore").getAsDouble();
				double p = score.get("speedScore").getAsDouble();
				design += d;
				service += s;
				speed += p;
				count++;
				praised += (d + s + p) / 3 >= 4 ? 1 : 0;
			}
		}
		JsonObject scores = new JsonObject();
		scores.addProperty("companyId", id);
		scores.addProperty("askCount", text(company, "askCount"));
		scores.addProperty("praiseScore", count == 0 ? "0%" : Math.round(100.0 * praised / count) + "%");
		scores.addProperty("designScore", count == 0 ? 0 : design / count);
		scores.addProperty("serviceScore", count == 0 ? 0 : service / count);
		scores.addProperty("builderScore", count == 0 ? 0 : speed / count);
		view.add("companyintroscore", scores);
		return view;
	}

	private static JsonObject caseView(JsonObject found) {
		JsonObject view = new JsonObject();
		for (String key : new String[] { "id", "title", "des", "imgUrl" }) {
			view.add(key, found.get(key));
		}
		return view;
	}

	/** "1" when every stage is done, "0" when one has begun, null before any work. */
	private static String houseState(JsonObject house) {
		boolean begun = false;
		boolean done = true;
		for (JsonElement e : list(house, "flows")) {
			String state = text(e.getAsJsonObject(), "state");
			begun |= !"3".equals(state);
			done &= "1".equals(state);
		}
		return done && begun ? "1" : begun ? "0" : null;
	}

}
