/*
 * Models a result whose data part is a flat bag of named String values. BaseResultEntity adds one
 * CommonEntity on top of ResultEntity, and CommonEntity holds over a hundred String fields, each
 * with a plain getter and setter and no logic. Values are only stored and handed back, so a field
 * that was never filled reads as null. Both classes fix serialVersionUID, so Java serialization
 * keeps accepting older streams when fields are added; the new fields are then left null.
 */
package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Adds only the data member; any other result fields come from ResultEntity.
 */
public class BaseResultEntity extends ResultEntity{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setData is called. No default CommonEntity is created, so callers must check for
	 * null before reading its values.
	 */
	private CommonEntity data;

	/**
	 * Returns the stored object itself, the same one on each call, so changes made through it are
	 * seen by every holder of this result.
	 */
	public CommonEntity getData() {
		return data;
	}

	/**
	 * Stores the reference as given; passing null clears the data again.
	 */
	public void setData(CommonEntity data) {
		this.data = data;
	}



	/**
	 * This is a non-static inner class, so each instance keeps a reference to an enclosing
	 * BaseResultEntity and can only be created through one, for example outer.new CommonEntity().
	 * Java serialization of a CommonEntity also has to write that enclosing object.
	 */
	public class CommonEntity implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * Every field is a String with no default, so each starts as null. The order of the fields
		 * has no meaning and does not match the order of the accessors below.
		 */
		private String config;
		private String content;
		private String datalist;
		private String detail;
		private String digg;
		private String list;
		private String record;
		private String regist;
		private String bindlogin;
		private String bindquick;
		private String bindregist;
		private String resendsms;
		private String validsms;
		private String resetpw;
		private String newpw;
		private String mylist;
		private String stat;
		private String editthumb;
		private String editpw;
		private String editbasic;
		private String area;
		private String group;
		private String grouplist;
		private String common;
		private String mysubscribe;
		private String subscribelist;
		private String unsubscribe;
		private String subscribe;
		private String search;
		private String page;
		private String setting;
		private String myfollow;
		private String wx;
		private String wb;
		private String sign;
		private String lbs;
		private String arealist;
		private String advdetail;
		private String newcom;
		private String integral;
		private String flash;
		private String index;
		private String incheck;
		private String incode;
		private String mycode;
		private String menu;
		private String captcha;
		private String post;
		private String sociallogin;
		private String cloudlogin;
		private String quicklogin;
		private String loginout;
		private String getmember;
		private String bindemail;
		private String bindmobile;
		private String bindsms;
		private String destroynotice;
		private String start;
		private String verifymobile;
		private String checkphone;
		private String agreement;
		private String faqdetail;
		private String faqdel;
		private String faq;
		private String latestlist;
		private String question;
		private String line;
		private String station;
		private String subgroup;
		/**
		 * Inside CommonEntity the simple name data means this String, which hides the outer
		 * class's CommonEntity field of the same name. Code here that needs the outer one must
		 * write BaseResultEntity.this.data.
		 */
		private String data;
		private String withdrawdetail;
		private String withdrawlist;
		private String balancelist;
		private String withdraw;
		private String withdrawprev;
		private String task;
		private String show;
		private String draw;
		private String account;
		private String member;
		private String addorder;
		private String checkgoods;
		private String support;
		private String report;
		private String reply;
		private String control;
		private String collection;
		private String mycollection;
		private String mycomment;
		private String collected;
		private String cancelcollection;
		private String share;
		private String vms;
		private String contentlist;
		private String publish;
		private String blacklist;
		private String service;
		private String related;
		private String brand;
		private String comment;
		private String needcaptcha;
		private String recommendwords;
		private String faqpost;
		private String sensitive;
		private String type;
		private String create;
		private String home;
		private String get;

		/**
		 * Accessors are grouped loosely rather than following the field list. When adding a field,
		 * add its getter and setter pair, and extend toString separately if the field should
		 * appear there.
		 */
		public String getMember() {
			return member;
		}

		/**
		 * Setters store the argument unchanged: there is no trimming, validation or copying, and
		 * null is accepted.
		 */
		public void setMember(String member) {
			this.member = member;
		}

		public String getDraw() {
			return draw;
		}

		public void setDraw(String draw) {
			this.draw = draw;
		}

		public String getWithdrawdetail() {
			return withdrawdetail;
		}

		public void setWithdrawdetail(String withdrawdetail) {
			this.withdrawdetail = withdrawdetail;
		}

		public String getWithdrawlist() {
			return withdrawlist;
		}

		public void setWithdrawlist(String withdrawlist) {
			this.withdrawlist = withdrawlist;
		}

		public String getBalancelist() {
			return balancelist;
		}

		public void setBalancelist(String balancelist) {
			this.balancelist = balancelist;
		}

		public String getWithdraw() {
			return withdraw;
		}

		public void setWithdraw(String withdraw) {
			this.withdraw = withdraw;
		}

		public String getWithdrawprev() {
			return withdrawprev;
		}

		public void setWithdrawprev(String withdrawprev) {
			this.withdrawprev = withdrawprev;
		}

		public String getTask() {
			return task;
		}

		public void setTask(String task) {
			this.task = task;
		}

		public String getShow() {
			return show;
		}

		public void setShow(String show) {
			this.show = show;
		}

		public String getLine() {
			return line;
		}

		public void setLine(String line) {
			this.line = line;
		}

		public String getStation() {
			return station;
		}

		public void setStation(String station) {
			this.station = station;
		}

		public String getSubgroup() {
			return subgroup;
		}

		public void setSubgroup(String subgroup) {
			this.subgroup = subgroup;
		}

		public String getLatestlist() {
			return latestlist;
		}

		public void setLatestlist(String latestlist) {
			this.latestlist = latestlist;
		}

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public String getDestroynotice() {
			return destroynotice;
		}

		public void setDestroynotice(String destroynotice) {
			this.destroynotice = destroynotice;
		}

		public String getVerifymobile() {
			return verifymobile;
		}

		public void setVerifymobile(String verifymobile) {
			this.verifymobile = verifymobile;
		}

		public String getCheckphone() {
			return checkphone;
		}

		public void setCheckphone(String checkphone) {
			this.checkphone = checkphone;
		}

		public String getAgreement() {
			return agreement;
		}

		public void setAgreement(String agreement) {
			this.agreement = agreement;
		}

		public String getFaqdetail() {
			return faqdetail;
		}

		public void setFaqdetail(String faqdetail) {
			this.faqdetail = faqdetail;
		}

		public String getFaqdel() {
			return faqdel;
		}

		public void setFaqdel(String faqdel) {
			this.faqdel = faqdel;
		}

		public String getFaq() {
			return faq;
		}

		public void setFaq(String faq) {
			this.faq = faq;
		}

		public String getMysubscribe() {
			return mysubscribe;
		}

		public void setMysubscribe(String mysubscribe) {
			this.mysubscribe = mysubscribe;
		}
		

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getUnsubscribe() {
			return unsubscribe;
		}

		public void setUnsubscribe(String unsubscribe) {
			this.unsubscribe = unsubscribe;
		}

		public String getSubscribe() {
			return subscribe;
		}

		public void setSubscribe(String subscribe) {
			this.subscribe = subscribe;
		}

		/**
		 * Declared here among the accessors rather than with the other fields; it behaves the same
		 * as they do and starts as null.
		 */
		private String praise;
		
		public String getPraise() {
			return praise;
		}

		public void setPraise(String praise) {
			this.praise = praise;
		}

		public String getSubscribelist() {
			return subscribelist;
		}

		public void setSubscribelist(String subscribelist) {
			this.subscribelist = subscribelist;
		}

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}


		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public String getStat() {
			return stat;
		}

		public void setStat(String stat) {
			this.stat = stat;
		}

		public String getStart() {
			return start;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getSearch() {
			return search;
		}
		
		public void setSearch(String search) {
			this.search = search;
		}
		
		/**
		 * Returns the inner String data, not the outer CommonEntity; the two getData methods
		 * differ only in their class and return type.
		 */
		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getMyfollow() {
			return myfollow;
		}

		public void setMyfollow(String myfollow) {
			this.myfollow = myfollow;
		}

		public String getWx() {
			return wx;
		}

		public void setWx(String wx) {
			this.wx = wx;
		}

		public String getWb() {
			return wb;
		}

		public void setWb(String wb) {
			this.wb = wb;
		}

		public String getNewcom() {
			return newcom;
		}

		public void setNewcom(String newcom) {
			this.newcom = newcom;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
		
		public String getAddorder() {
			return addorder;
		}

		public void setAddorder(String addorder) {
			this.addorder = addorder;
		}

		public String getCheckgoods() {
			return checkgoods;
		}

		public void setCheckgoods(String checkgoods) {
			this.checkgoods = checkgoods;
		}
		
		public String getLbs() {
			return lbs;
		}

		public void setLbs(String lbs) {
			this.lbs = lbs;
		}

		public String getArealist() {
			return arealist;
		}

		public void setArealist(String arealist) {
			this.arealist = arealist;
		}
		
		public String getAdvdetail() {
			return advdetail;
		}

		public void setAdvdetail(String advdetail) {
			this.advdetail = advdetail;
		}
		
		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getRecord() {
			return record;
		}

		public void setRecord(String record) {
			this.record = record;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getFlash() {
			return flash;
		}

		public void setFlash(String flash) {
			this.flash = flash;
		}

		public String getIndex() {
			return index;
		}

		public void setIndex(String index) {
			this.index = index;
		}
		
		public String getIncode() {
			return incode;
		}

		public void setIncode(String incode) {
			this.incode = incode;
		}

		public String getMycode() {
			return mycode;
		}

		public void setMycode(String mycode) {
			this.mycode = mycode;
		}

		public String getIncheck() {
			return incheck;
		}

		public void setIncheck(String incheck) {
			this.incheck = incheck;
		}

		public String getMenu() {
			return menu;
		}

		public void setMenu(String menu) {
			this.menu = menu;
		}

		public String getCommon() {
			return common;
		}

		public void setCommon(String common) {
			this.common = common;
		}

		public String getPost() {
			return post;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public String getCaptcha() {
			return captcha;
		}

		public void setCaptcha(String captcha) {
			this.captcha = captcha;
		}

		public String getResendsms() {
			return resendsms;
		}

		public void setResendsms(String resendsms) {
			this.resendsms = resendsms;
		}

		public String getRegist() {
			return regist;
		}

		public void setRegist(String regist) {
			this.regist = regist;
		}

		public String getQuicklogin() {
			return quicklogin;
		}

		public void setQuicklogin(String quicklogin) {
			this.quicklogin = quicklogin;
		}

		public String getCloudlogin() {
			return cloudlogin;
		}

		public void setCloudlogin(String cloudlogin) {
			this.cloudlogin = cloudlogin;
		}

		public String getResetpw() {
			return resetpw;
		}

		public void setResetpw(String resetpw) {
			this.resetpw = resetpw;
		}

		public String getValidsms() {
			return validsms;
		}

		public void setValidsms(String validsms) {
			this.validsms = validsms;
		}

		public String getNewpw() {
			return newpw;
		}

		public void setNewpw(String newpw) {
			this.newpw = newpw;
		}

		public String getSociallogin() {
			return sociallogin;
		}

		public void setSociallogin(String sociallogin) {
			this.sociallogin = sociallogin;
		}

		public String getBindlogin() {
			return bindlogin;
		}

		public void setBindlogin(String bindlogin) {
			this.bindlogin = bindlogin;
		}

		public String getBindquick() {
			return bindquick;
		}

		public void setBindquick(String bindquick) {
			this.bindquick = bindquick;
		}

		public String getBindregist() {
			return bindregist;
		}

		public void setBindregist(String bindregist) {
			this.bindregist = bindregist;
		}

		public String getLoginout() {
			return loginout;
		}

		public void setLoginout(String loginout) {
			this.loginout = loginout;
		}

		/**
		 * The field getmember already starts with "get", so its getter reads getGetmember, which
		 * is the JavaBean form for a property named getmember.
		 */
		public String getGetmember() {
			return getmember;
		}

		public void setGetmember(String getmember) {
			this.getmember = getmember;
		}

		public String getBindemail() {
			return bindemail;
		}

		public void setBindemail(String bindemail) {
			this.bindemail = bindemail;
		}

		public String getBindmobile() {
			return bindmobile;
		}

		public void setBindmobile(String bindmobile) {
			this.bindmobile = bindmobile;
		}

		public String getBindsms() {
			return bindsms;
		}

		public void setBindsms(String bindsms) {
			this.bindsms = bindsms;
		}

		public String getEditbasic() {
			return editbasic;
		}

		public void setEditbasic(String editbasic) {
			this.editbasic = editbasic;
		}

		public String getEditpw() {
			return editpw;
		}

		public void setEditpw(String editpw) {
			this.editpw = editpw;
		}

		public String getEditthumb() {
			return editthumb;
		}

		public void setEditthumb(String editthumb) {
			this.editthumb = editthumb;
		}

		public String getDatalist() {
			return datalist;
		}

		public void setDatalist(String datalist) {
			this.datalist = datalist;
		}

		public String getMylist() {
			return mylist;
		}

		public void setMylist(String mylist) {
			this.mylist = mylist;
		}

		public String getSetting() {
			return setting;
		}

		public void setSetting(String setting) {
			this.setting = setting;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getGrouplist() {
			return grouplist;
		}

		public void setGrouplist(String grouplist) {
			this.grouplist = grouplist;
		}

		public String getList() {
			return list;
		}

		public void setList(String list) {
			this.list = list;
		}
		
		/**
		 * Prints only the fields from common through menu. Fields such as config, digg, member or
		 * the withdraw group are left out, so a log line that omits them says nothing about their
		 * values.
		 */
		@Override
		public String toString() {
			return "CommonEntity [common=" + common + ", post=" + post
					+ ", captcha=" + captcha + ", resendsms=" + resendsms
					+ ", regist=" + regist + ", quicklogin=" + quicklogin
					+ ", cloudlogin=" + cloudlogin + ", resetpw=" + resetpw
					+ ", validsms=" + validsms + ", newpw=" + newpw
					+ ", sociallogin=" + sociallogin + ", bindlogin="
					+ bindlogin + ", bindquick=" + bindquick + ", bindregist="
					+ bindregist + ", loginout=" + loginout + ", getmember="
					+ getmember + ", bindemail=" + bindemail + ", bindmobile="
					+ bindmobile + ", bindsms=" + bindsms + ", editbasic="
					+ editbasic + ", editpw=" + editpw + ", editthumb="
					+ editthumb + ", datalist=" + datalist + ", mylist="
					+ mylist + ", setting=" + setting + ", content=" + content
					+ ", grouplist=" + grouplist + ", list=" + list + ", menu="
					+ menu + "]";
		}

		public String getBrand() {
			return brand;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public String getPublish() {
			return publish;
		}

		public void setPublish(String publish) {
			this.publish = publish;
		}

		public String getBlacklist() {
			return blacklist;
		}

		public void setBlacklist(String blacklist) {
			this.blacklist = blacklist;
		}

		public String getService() {
			return service;
		}

		public void setService(String service) {
			this.service = service;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getRelated() {
			return related;
		}

		public void setRelated(String related) {
			this.related = related;
		}

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}

		public String getDigg() {
			return digg;
		}

		public void setDigg(String digg) {
			this.digg = digg;
		}

		public String getConfig() {
			return config;
		}

		public void setConfig(String config) {
			this.config = config;
		}

		public String getContentlist() {
			return contentlist;
		}

		public void setContentlist(String contentlist) {
			this.contentlist = contentlist;
		}

		public String getMycomment() {
			return mycomment;
		}

		public void setMycomment(String mycomment) {
			this.mycomment = mycomment;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Bean accessors for the field named get, built by the same rule as getGetmember.
		 */
		public String getGet() {
			return get;
		}

		public void setGet(String get) {
			this.get = get;
		}

		public String getHome() {
			return home;
		}

		public void setHome(String home) {
			this.home = home;
		}

		public String getSupport() {
			return support;
		}

		public void setSupport(String support) {
			this.support = support;
		}

		public String getReport() {
			return report;
		}

		public void setReport(String report) {
			this.report = report;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getNeedcaptcha() {
			return needcaptcha;
		}

		public void setNeedcaptcha(String needcaptcha) {
			this.needcaptcha = needcaptcha;
		}

		public String getRecommendwords() {
			return recommendwords;
		}

		public void setRecommendwords(String recommendwords) {
			this.recommendwords = recommendwords;
		}

		public String getControl() {
			return control;
		}

		public void setControl(String control) {
			this.control = control;
		}

		public String getCollected() {
			return collected;
		}

		public void setCollected(String collected) {
			this.collected = collected;
		}

		public String getMycollection() {
			return mycollection;
		}

		public void setMycollection(String mycollection) {
			this.mycollection = mycollection;
		}

		public String getCancelcollection() {
			return cancelcollection;
		}

		public void setCancelcollection(String cancelcollection) {
			this.cancelcollection = cancelcollection;
		}

		public String getCollection() {
			return collection;
		}

		public void setCollection(String collection) {
			this.collection = collection;
		}

		public String getFaqpost() {
			return faqpost;
		}

		public void setFaqpost(String faqpost) {
			this.faqpost = faqpost;
		}

		public String getCreate() {
			return create;
		}

		public void setCreate(String create) {
			this.create = create;
		}

		public String getSensitive() {
			return sensitive;
		}

		public void setSensitive(String sensitive) {
			this.sensitive = sensitive;
		}

		public String getVms() {
			return vms;
		}

		public void setVms(String vms) {
			this.vms = vms;
		}
	}
}
