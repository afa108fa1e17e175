/*
 * Holds the app's start settings as a tree of nested serializable beans. The outer object carries
 * five sections: Launch for the launch ads, About for the legal and introduction texts, Config for
 * app-wide options, Display for the look, and Supersetting for account page values. Each section
 * nests further beans, down to Display.Layout.Model.Item with a single key, and every level has
 * plain getters and setters with no checks. A reader walks from the outer object into a section
 * and below, checking each level for null, since any section left out stays null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The start settings of the app: launch ads, texts, display and account settings.
 */
public class SplashStartEntity implements Serializable {
    /**
     * Every class in this tree pins serialVersionUID to 1L, so Java serialization keeps reading
     * stored instances after fields change, and newly added fields come back with their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each section is independent and null until set, so having one says nothing about the others.
     */
    private Launch launch;
    private About about;
    private Config config;
    private Display display;
    private Supersetting supersetting;

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Supersetting getSupersetting() {
        return supersetting;
    }

    public void setSupersetting(Supersetting supersetting) {
        this.supersetting = supersetting;
    }

    /**
     * The launch ads: one of the posters is drawn; ad holds the seconds shown.
     */
    public static class Launch implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * poster is a list and ad a single Ad of the same type. Nothing here picks an entry from
         * poster, so the choice is made by the caller.
         */
        private List<Ad> poster;
        /**
         * This uses the same Ad type as the posters, so fields such as state and is_skip exist on
         * it too.
         */
        private Ad ad;

        public List<Ad> getPoster() {
            return poster;
        }

        public void setPoster(List<Ad> poster) {
            this.poster = poster;
        }

        public Ad getAd() {
            return ad;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        /**
         * A launch ad. state false skips it; is_skip 1 lets it be skipped; contentid or url is what a tap
         * opens.
         */
        public static class Ad implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * An unset state reads false, which by the class comment skips the ad, so an ad that
             * is missing this field is not shown.
             */
            private boolean state;
            private String image;
            /**
             * time is an int count of whole seconds, and a value such as 3 is stored with no lower
             * or upper bound.
             */
            private int time;
            /**
             * is_skip is an int, not a boolean: only 1 is named as skippable, and an unset field
             * reads 0.
             */
            private int is_skip;
            /** Shows the "ad" label. */
            private boolean has_ident;
            /**
             * poster_id, contentid and appid are ints, so an unset id reads 0 and cannot be told
             * from a real id of 0.
             */
            private int poster_id;
            private int contentid;
            private int appid;
            /**
             * url and contentid are separate tap targets, and nothing here says which wins when
             * both are set.
             */
            private String url;
            private String title;

            public boolean isState() {
                return state;
            }

            public void setState(boolean state) {
                this.state = state;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            /**
             * Reads false when unset, so by the field comment the label stays hidden unless the
             * value is set to true.
             */
            public boolean isHas_ident() {
                return has_ident;
            }

            public void setHas_ident(boolean has_ident) {
                this.has_ident = has_ident;
            }

            public int getPoster_id() {
                return poster_id;
            }

            public void setPoster_id(int poster_id) {
                this.poster_id = poster_id;
            }

            public int getContentid() {
                return contentid;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public int getAppid() {
                return appid;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * The user agreement, privacy policy and cancellation notice (HTML) and the agreement's version.
     */
    public static class About implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The HTML texts are plain strings that nothing here escapes, checks or trims.
         */
        private String agreement;
        private String privacy;
        /**
         * privacy and privacy_policy are separate fields, each set on its own.
         */
        private String privacy_policy;
        private String destroy_notice;
        private int agreement_version;
        /** The about page's text. */
        private String introduction;

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getDestroy_notice() {
            return destroy_notice;
        }

        public void setDestroy_notice(String destroy_notice) {
            this.destroy_notice = destroy_notice;
        }

        public void setAgreement_version(int agreement_version) {
            this.agreement_version = agreement_version;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }

    /**
     * App settings: home template and navigation type (0 for the default), title, theme colours
     * ("#rrggbb", first and last make the gradient), the API version, the CDN and web domain, and the
     * keys of the platforms to log in with.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * template and navtype read 0 when unset, which the class comment names as the default, so
         * a missing value selects the default.
         */
        private int template;
        private int navtype;
        private String title;
        /**
         * Colour strings kept in list order. With ["#aa0000", "#00aa00", "#0000aa"], the class
         * comment gives the gradient as running from the first entry to the last. A one-entry list
         * gives the same start and end.
         */
        private List<String> themecolor;
        private int api_version;
        /**
         * cdn is a plain string, and nothing here joins it with other addresses or checks its
         * form.
         */
        private String cdn;
        /**
         * domain is null until set and holds wapurl one level down, so reading the web address
         * takes two null checks.
         */
        private Domain domain;
        /**
         * Nothing here stops two entries from sharing a name, so a lookup by name finds whichever
         * match it reaches first.
         */
        private List<Appkey> appkey;
        /** 0 comments off, 1 the site's own comments, 2 Changyan. */
        private int comment;
        /** 1: a member must bind a mobile number to comment. */
        private int member_mobile;
        /** 1: a member must pass the real-name check to comment. */
        private int member_cert;

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public int getNavtype() {
            return navtype;
        }

        public void setNavtype(int navtype) {
            this.navtype = navtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getThemecolor() {
            return themecolor;
        }

        public void setThemecolor(List<String> themecolor) {
            this.themecolor = themecolor;
        }

        public int getApi_version() {
            return api_version;
        }

        public void setApi_version(int api_version) {
            this.api_version = api_version;
        }

        public String getCdn() {
            return cdn;
        }

        public void setCdn(String cdn) {
            this.cdn = cdn;
        }

        public Domain getDomain() {
            return domain;
        }

        public void setDomain(Domain domain) {
            this.domain = domain;
        }

        public List<Appkey> getAppkey() {
            return appkey;
        }

        public void setAppkey(List<Appkey> appkey) {
            this.appkey = appkey;
        }

        /**
         * Returns the raw int. An unset value reads 0, which by the field's comment turns comments
         * off.
         */
        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        /**
         * Only 1 has a meaning in the field's comment, and an unset field reads 0.
         */
        public int getMember_mobile() {
            return member_mobile;
        }

        public void setMember_mobile(int member_mobile) {
            this.member_mobile = member_mobile;
        }

        /**
         * Read the same way as member_mobile: only 1 is given a meaning, and 0 is what an unset
         * field returns.
         */
        public int getMember_cert() {
            return member_cert;
        }

        public void setMember_cert(int member_cert) {
            this.member_cert = member_cert;
        }

        /**
         * A holder for one web address string.
         */
        public static class Domain implements Serializable {
            private static final long serialVersionUID = 1L;
            private String wapurl;

            public String getWapurl() {
                return wapurl;
            }

            public void setWapurl(String wapurl) {
                this.wapurl = wapurl;
            }
        }

        /**
         * A login platform ("SinaWeibo", "WeixiSession", "QQ") and its app id.
         */
        public static class Appkey implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;
            /**
             * appid is a String here, while the launch ad keeps its appid as an int.
             */
            private String appid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }
        }
    }

    /**
     * Look of the app: list row style (0 for the default), the logo and its size, the account icon,
     * the weather page style and the row style of each kind of item.
     */
    public static class Display implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * type is a free string, and this class defines no set of values for it.
         */
        private String type;
        /**
         * liststyle reads 0 when unset, which the class comment names as the default row style.
         */
        private int liststyle;
        private String logo;
        /**
         * logo_width and logo_height are separate ints that nothing here checks against the image.
         * For example, 200 by 60 reduces to Rate(10, 3), but nothing here computes that.
         */
        private int logo_width;
        private int logo_height;
        /**
         * account_icon here and iconColourless in Supersetting are separate fields, and nothing
         * here chooses between them.
         */
        private String account_icon;
        /**
         * style and layout are independent wrappers, each null until set.
         */
        private Style style;
        private Layout layout;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getListstyle() {
            return liststyle;
        }

        public void setListstyle(int liststyle) {
            this.liststyle = liststyle;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getLogo_width() {
            return logo_width;
        }

        public void setLogo_width(int logo_width) {
            this.logo_width = logo_width;
        }

        public int getLogo_height() {
            return logo_height;
        }

        public void setLogo_height(int logo_height) {
            this.logo_height = logo_height;
        }

        public String getAccount_icon() {
            return account_icon;
        }

        public void setAccount_icon(String account_icon) {
            this.account_icon = account_icon;
        }

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public Layout getLayout() {
            return layout;
        }

        public void setLayout(Layout layout) {
            this.layout = layout;
        }

        /**
         * Holds only weather, so reaching the background picture goes through display, style,
         * weather and then bgimage, any of which can be null.
         */
        public static class Style implements Serializable {
            private static final long serialVersionUID = 1L;
            private Weather weather;

            public Weather getWeather() {
                return weather;
            }

            public void setWeather(Weather weather) {
                this.weather = weather;
            }

            /**
             * The weather page's background picture.
             */
            public static class Weather implements Serializable {
                private static final long serialVersionUID = 1L;
                private String bgimage;

                public String getBgimage() {
                    return bgimage;
                }

                public void setBgimage(String bgimage) {
                    this.bgimage = bgimage;
                }
            }
        }

        /**
         * Wraps model, one level above the row styles for each kind of item.
         */
        public static class Layout implements Serializable {
            private static final long serialVersionUID = 1L;
            private Model model;

            public Model getModel() {
                return model;
            }

            public void setModel(Model model) {
                this.model = model;
            }

            /**
             * The list row style of each kind of item.
             */
            public static class Model implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * Seven fields, one for each kind of item, each a separate Item; a kind whose Item
                 * is null gets no row style from this object.
                 */
                private Item article;
                private Item gallery;
                private Item link;
                private Item live;
                private Item special;
                private Item audio;
                private Item video;

                public Item getArticle() {
                    return article;
                }

                public void setArticle(Item article) {
                    this.article = article;
                }

                public Item getGallery() {
                    return gallery;
                }

                public void setGallery(Item gallery) {
                    this.gallery = gallery;
                }

                public Item getLink() {
                    return link;
                }

                public void setLink(Item link) {
                    this.link = link;
                }

                public Item getLive() {
                    return live;
                }

                public void setLive(Item live) {
                    this.live = live;
                }

                public Item getSpecial() {
                    return special;
                }

                public void setSpecial(Item special) {
                    this.special = special;
                }

                public Item getAudio() {
                    return audio;
                }

                public void setAudio(Item audio) {
                    this.audio = audio;
                }

                public Item getVideo() {
                    return video;
                }

                public void setVideo(Item video) {
                    this.video = video;
                }

                /**
                 * key is the row style number.
                 */
                public static class Item implements Serializable {
                    private static final long serialVersionUID = 1L;
                    /**
                     * An int that is 0 when unset, so an Item present without a key reads the same
                     * as one set to 0.
                     */
                    private int key;

                    public int getKey() {
                        return key;
                    }

                    public void setKey(int key) {
                        this.key = key;
                    }
                }
            }
        }
    }

    /**
     * Account page settings: the short name of the real-name check and the account icon.
     */
    public static class Supersetting implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * shortname and iconColourless are plain strings stored as given.
         */
        private String shortname;
        private String iconColourless;

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }

        public String getIconColourless() {
            return iconColourless;
        }

        public void setIconColourless(String iconColourless) {
            this.iconColourless = iconColourless;
        }
    }
}
