/*
 * Shows a fixed user-agreement and privacy text on a screen whose title bar has a back button. The
 * layout comes from getLayoutId, PrivacyActivity$$ViewBinder fills the two views by their @Bind
 * ids, and initView then sets up the title and builds the whole text as one styled span. No
 * presenter is used, and the screen keeps no state beyond the two bound views.
 */
package com.fentaro.livettxn.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.SpanUtils;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.utils.TitleHolder;

/**
 * Fills the three hooks it overrides from BaseActivity: the layout id, view setup and the
 * presenter.
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * Package-private rather than private because PrivacyActivity$$ViewBinder assigns it directly;
     * its id must match the one used in the binder.
     */
    @Bind(R.id.titlebar)
    RelativeLayout mTitleBar;
    /**
     * Receives the full agreement text; it has the same access rule as mTitleBar.
     */
    @Bind(R.id.tv_txt)
    TextView mTvTtxt;

    /**
     * The layout must contain views with the ids titlebar and tv_txt, or the binder's required
     * lookups fail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    /**
     * Needs both bound fields to be non-null, so it must run after the binder's bind; the title is
     * set up first, then the text.
     */
    @Override
    protected void initView() {
        initTitle();
        // Builds one SpannableStringBuilder from consecutive appends. setBold styles only the
        // segment appended just before it, so the nine numbered section headings are bold and
        // every clause stays at normal weight. Each heading begins with two line breaks, leaving a
        // blank line before the section, while each clause begins with one. create() returns the
        // finished text, which replaces whatever text the layout held.
        mTvTtxt.setText(new SpanUtils()
                .append("一、总则").setBold()
                .append("\n1、星禾直播端APP的所有权和运营权归示例星禾有限公司所有。")
                .append("\n2、用户在使用本APP的服务之前，应当仔细阅读本协议，并同意遵守本协议及所有APP规则后方可成为星禾直播端用户，一旦用户注册成功，则用户与本APP之间自动形成协议关系，用户应当受本协议及所有APP规则的约束。用户在使用特殊的服务或产品时，应当同意接受相关协议后方能使用。")
                .append("\n3、本协议自发布之日起实施，星禾管理团队保留对规则的解释权、修改权。")
                .append("\n\n二、服务内容").setBold()
                .append("\n1、本APP网络服务的具体内容根据实际情况提供，例如直播、问答、消息等。")
                .append("\n2、本APP提供的部分网络服务为收费的网络服务，用户使用收费网络服务需要向本APP支付一定的费用。对于收费的网络服务，本APP会在用户使用之前给予用户明确的提示，只有用户根据提示确认其愿意支付相关费用，用户才能使用该等收费网络服务。如用户拒绝支付相关费用，则本APP有权不向用户提供该等收费网络服务。")
                .append("\n3、本APP仅提供相关的网络服务，除此之外与相关网络服务有关的设备(如个人电脑、手机、及其他与接入互联网或移动网有关的装置)及所需的费用(如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费)均应由用户自行负担。")
                .append("\n\n三、用户帐号").setBold()
                .append("\n1、用户可通过以下方式注册成为星禾直播端APP的正式用户。")
                .append("\n\n1.1、经本APP系统完成注册程序并通过身份认证的用户；\n\n1.2、经APP批准的第三方合作网站登录的的用户；")
                .append("\n2、用户帐号注册。")
                .append("\n2.1、使用本APP系统注册的用户，只能使用汉字、英文字母、数字、下划线及它们的组合，禁止使用空格、各种符号和特殊字符，且最多不超过16个字符（8个汉字）注册，否则将不予注册。\n\n2.2、使用第三方合作网站登录的用户，只能使用汉字、英文字母、数字、下划线及它们的组合，禁止使用空格、各种符号和特殊字符，且最多不超过16个字符（8个汉字）注册，否则本社区有权只截取前16个字符（8个汉字）予以显示用户帐号，否则将不予注册。\n")
                .append("\n3、如发现用户帐号中含有不雅文字或不恰当名称的，本App保留取消其用户资格的权利。")
                .append("\n3.1、请勿以党和国家领导人或其他社会名人的真实姓名、字号、艺名、笔名注册；\n\n3.2、请勿以国家机构或其他机构的名称注册；\n\n3.3、请勿注册不文明、不健康名字，或包含歧视、侮辱、猥亵类词语的帐号；\n\n3.4、请勿注册易产生歧义、引起他人误解或其它不符合法律规定的帐号。")
                .append("\n4、用户帐号的所有权归本APP，用户仅享有使用权。")
                .append("\n4.1、用户有义务保证密码和帐号的安全，用户利用该密码和帐号所进行的一切活动引起的任何损失或损害，由用户自行承担全部责任，APP不承担任何责任。如用户发现帐号遭到未授权的使用或发生其他任何安全问题，应立即修改帐号密码并妥善保管，如有必要，请通知。因黑客行为或用户的保管疏忽导致帐号非法使用，APP不承担任何责任。")
                .append("\n\n四、账号注销").setBold()
                .append("\n1. 本网站不提供用户注销功能， 您可以联系星禾工作人员400-000-0000手动操作，工作人员会在3个工作日内帮您处理， 如果您仍欲继续注销帐号，您的帐号需同时满足以下条件：")
                .append("\n2.您应确保您有权决定该帐号的注销事宜，不侵犯任何第三方的合法权益，如因此引发任何争议，由您自行承担。")
                .append("\n3.您理解并同意，账号注销后我们无法协助您重新恢复前述服务。请您在申请注销前自行备份您欲保留的本帐号信息和数据。")
                .append("\n4.帐号注销后，已绑定的手机号、邮箱将会被解除绑定。")
                .append("\n5.注销帐号后，您将无法再使用本帐号，也将无法找回您帐号中及与帐号相关的任何内容或信息，包括但不限于：")
                .append("\n（1）您将无法继续使用该帐号进行登录；")
                .append("\n（2）您帐号的个人资料和历史信息（包含昵称、头像、消息记录等）都将无法找回；")
                .append("\n（3）您理解并同意，注销帐号后，您曾获得的充值余额、游戏道具、礼品券及其他虚拟财产等将视为您自愿、主动放弃，无法继续使用，由此引起一切纠纷由您自行处理，我们不承担任何责任。")
                .append("\n6.在帐号注销期间，如果您的帐号被他人投诉、被国家机关调查或者正处于诉讼、仲裁程序中，我们有权自行终止您的帐号注销程序，而无需另行得到您的同意。")
                .append("\n7.请注意，注销您的帐号并不代表本帐号注销前的帐号行为和相关责任得到豁免或减轻。")
                .append("\n\n五、使用规则").setBold()
                .append("\n1、遵守中华人民共和国相关法律法规，包括但不限于《中华人民共和国计算机信息系统安全保护条例》、《计算机软件保护条例》、《最高人民法院关于审理涉及计算机网络著作权纠纷案件适用法律若干问题的解释(法释【2004】1号》、《全国人大常委会关于维护互联网安全的决定》、《互联网电子公告服务管理规定》、《互联网新闻信息服务管理规定》、《互联网著作权行政保护办法》和《信息网络传播权保护条例》等有关计算机互联网规定和知识产权的法律和法规、实施办法。")
                .append("\n2、用户对其自行发表、上传或传送的内容负全部责任，所有用户不得在APP任何页面发布、转载、传送含有下列内容之一的信息，否则APP有杈自行处理并不通知用户：")
                .append("\n2.1、违反宪法确定的基本原则的；\n\n2.2、危害国家安全，泄漏国家机密，颠覆国家政权，破坏国家统一的；\n\n2.3、损害国家荣誉和利益的；\n\n2.4、煽动民族仇恨、民族歧视，破坏民族团结的；\n\n2.5、破坏国家宗教政策，宣扬邪教和封建迷信的；\n\n2.6、散布谣言，扰乱社会秩序，破坏社会稳定的；\n\n2.7、散布淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；\n\n2.8、侮辱或者诽谤他人，侵害他人合法权益的；\n\n2.9、煽动非法集会、结社、游行、示威、聚众扰乱社会秩序的；\n\n2.10、以非法民间组织名义活动的；\n\n2.11、含有法律、行政法规禁止的其他内容的。")
                .append("\n3、用户承诺对其发表或者上传于本的所有信息(即属于《中华人民共和国著作杈法》规定的作品，包括但不限于文字、图片、音乐、电影、表演和录音录像制品和电脑程序等)均享有完整的知识产权，或者已经得到相关权利人的合法授权；如用户违反本条规定造成APP被第三人索赔的，用户应全额补偿本APP一切费用（包括但不限于各种赔偿费、诉讼代理费及为此支出的其它合理费用）；")
                .append("\n4、当第三方认为用户发表或者上传于本APP的信息侵犯其权利，并根据《信息网络传播权保护条例》或者相关法律规定向APP发送杈利通知书时，用户同意APP可以自行判断决定删除涉嫌侵杈信息，除非用户提交书面证据材料排除侵权的可能性，本APP将不会自动恢复上述删除的信息；")
                .append("\n4.1、不得为任何非法目的而使用网络服务系统；\n\n4.2、遵守所有与网络服务有关的网络协议、规定和程序；\n\n4.3、不得利用APP服务进行任何可能对互联网的正常运转造成不利影响的行为；\n\n4.4、不得利用本APP服务进行任何不利于本APP的行力。")
                .append("\n5、如用户在使用网络服务时违反上述任何规定，App有杈要求用户改正或直接采取一切必要的措施（包括但不限于删除用户张贴的内容、暂停或终止用户使用网络服务的权利）以减轻用户不当行为而造成的影响。")
                .append("\n\n六、版权声明").setBold()
                .append("\n1、用户发表并将其上传到本APP的任何内容，本App在全世界范围内不限形式和载体地享有永久的、不可撤销的、免费的、非独家的使用权和转授权的权利，包括但不限于修改、复制、发行、展览、改编、汇编、出版、翻译、信息网络传播、广播、表演和再创作及著作权法等法律法规确定的其他权利。")
                .append("\n2、本APP特有的标识、版面设计、编排方式等版权均属本享有，未经许可，不得任意复制或转载。")
                .append("\n3、用户从本APP的服务中获得的信息，未经许可，不得任意复制或转载。")
                .append("\n4、使用本APP的任何内容均应注明\"来源于星禾App\"及署上作者姓名，按法律规定需要支付稿酬的，应当通知APP及作者及支付稿酬，并独立承担一切法律责任。")
                .append("\n5、本APP享有所有作品用于其它用途的使用权和优先权，包括但不限于网站、电子杂志、平面出版等，作者在APP发布内容时视为同意本条款。")
                .append("\n6、本APP所有内容仅代表作者自己的立场和观点，与APP无关，由作者本人承担一切法律责任。")
                .append("\n7、恶意转载本APP内容的，APP保留将其诉诸法律的权利。")
                .append("\n\n七、责任声明").setBold()
                .append("\n1、用户明确同意其使用本App网络服务所存在的风险及一切后果将完全由用户本人承担，APP对此不承担任何责任。")
                .append("\n2、本APP无法保证网络服务一定能满足用户的要求，也不保证网络服务的及时性、安全性、准确性。")
                .append("\n3、本APP不保证为方便用户而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由本APP实际控制的任何网页上的内容，APP不承担任何责任。")
                .append("\n4、对于因不可抗力或不能控制的原因造成的网络服务中断或其它缺陷，APP不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。")
                .append("\n5、对于APP向用户提供的下列产品或者服务的质量缺陷本身及其引发的任何损失，APP无需承担任何责任：")
                .append("\n5.1、本APP向用户免费提供的各项网络服务；\n\n5.2、本APP向用户赠送的任何产品或者服务；\n\n5.3、本APP向收费网络服务用户附赠的各种产品或者服务；")
                .append("\n6、本APP有权于任何时间暂时或永久修改或终止本服务(或其任何部分),而无论其通知与否，本APP对用户和任何第三人均无需承担任何责任。")
                .append("\n\n八、私隐条例").setBold()
                .append("\n1、本APP不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储在本APP的非公开内容，但下列情况除外：")
                .append("\n1.1、事先获得用户的明确授权；\n\n1.2、根据有关的法律法规要求；\n\n1.3、按照相关政府部门的要求；\n\n1.4、为维护社会公众的利益。")
                .append("\n2、本APP可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与本APP同等的保护用户隐私的责任，则本APP有权将用户的注册资料等提供给该第三方。")
                .append("\n3、在不透露单个用户隐私资料的前提下，本APP有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。")
                .append("\n4、我们的儿童政策：我们不向13岁以下的儿童提供服务。")
                .append("\n5、任何时候如果您对我们的隐私策略有疑问，联系我们，我们会尽一切努力，请合理适当的范围内立即改善这个问题。")
                .append("\n\n九、附则").setBold()
                .append("\n1、本协议的订立、执行和解释及争议的解决均应适用中华人民共和国法律。")
                .append("\n2、如本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，本协议的其余条款仍应有效并且有约束力。")
                .append("\n3、本协议解释权及修订权归示例星禾有限公司所有。")
                .create());
    }

    /**
     * Sets the title text and a left icon whose click closes this screen, returning to the
     * previous one on the back stack.
     */
    private void initTitle() {
        // TitleHolder is given the bound title bar, so mTitleBar must already be set when this
        // runs.
        TitleHolder holder = new TitleHolder(mTitleBar);
        // The title string is fixed in code rather than read from string resources.
        holder.defineTitle("服务于隐私");
        holder.defineLeft(R.mipmap.back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends only this activity and sets no result, so a caller that started it
                // for a result gets RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null because this screen has no presenter; it only displays fixed text.
        return null;
    }
}
