<?xml version="1.0" encoding="UTF-8"?>
<!--
  mmlctop2_0.xsl: a small stand-in written for this project. It replaces the third-party
  stylesheet of the same name, which is not distributed with it.

  It turns the Content MathML that com.brarovel.extensions.mathml.MathMLContentBuilder makes,
  in the MathML namespace (any prefix), into Presentation MathML: operators (with the brackets
  their precedence needs), functions, numbers, variables, constants, vectors, matrices, lists and
  selectors. Operator texts such as &#x2062; (invisible times) are written as character
  references. Output: no indentation.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:mml="http://www.w3.org/1998/Math/MathML" xmlns="http://www.w3.org/1998/Math/MathML">
<xsl:output method="xml" indent="no" encoding="UTF-8"/>
<xsl:strip-space elements="*"/>

<xsl:template match="mml:math">
	<math><mrow><xsl:apply-templates select="*"/></mrow></math>
</xsl:template>

<!-- Entry for every element: p is the precedence of the context, r is true for an operand
     that needs brackets at equal precedence (the right side of minus). -->
<xsl:template match="*">
	<xsl:param name="p" select="0"/>
	<xsl:param name="r" select="false()"/>
	<xsl:variable name="q"><xsl:apply-templates select="." mode="prec"/></xsl:variable>
	<xsl:choose>
		<xsl:when test="number($q) &lt; $p or ($r and number($q) = $p)">
			<mrow><mo>(</mo><xsl:apply-templates select="." mode="b"/><mo>)</mo></mrow>
		</xsl:when>
		<xsl:otherwise><xsl:apply-templates select="." mode="b"/></xsl:otherwise>
	</xsl:choose>
</xsl:template>

<!-- One element for a place that takes one (msup, mfrac, msub) -->
<xsl:template name="one">
	<xsl:param name="p" select="0"/>
	<xsl:choose>
		<xsl:when test="self::mml:apply or @type or @mml:type">
			<mrow><xsl:apply-templates select="."><xsl:with-param name="p" select="$p"/></xsl:apply-templates></mrow>
		</xsl:when>
		<xsl:otherwise><xsl:apply-templates select="."/></xsl:otherwise>
	</xsl:choose>
</xsl:template>

<xsl:template name="mo">
	<xsl:param name="t"/>
	<mo><xsl:value-of select="$t" disable-output-escaping="yes"/></mo>
</xsl:template>

<!-- Precedence: 1 or, 2 and, 3 relations, 4 plus minus, 5 times, 6 unary, 7 power, 9 atoms -->
<xsl:template match="*" mode="prec">9</xsl:template>
<xsl:template match="mml:cn[@type='complex-cartesian' or @mml:type='complex-cartesian']" mode="prec">4</xsl:template>
<xsl:template match="mml:cn[@type='e-notation' or @mml:type='e-notation']" mode="prec">5</xsl:template>
<xsl:template match="mml:apply|mml:reln" mode="prec">
	<xsl:variable name="h" select="local-name(*[1])"/>
	<xsl:choose>
		<xsl:when test="$h='or'">1</xsl:when>
		<xsl:when test="$h='and'">2</xsl:when>
		<xsl:when test="contains(' eq neq lt leq gt geq equivalent ', concat(' ', $h, ' '))">3</xsl:when>
		<xsl:when test="($h='plus' or $h='minus') and count(*) &gt; 2">4</xsl:when>
		<xsl:when test="contains(' times rem scalarproduct vectorproduct ', concat(' ', $h, ' '))">5</xsl:when>
		<xsl:when test="$h='plus' or $h='minus' or $h='not'">6</xsl:when>
		<xsl:when test="$h='power'">7</xsl:when>
		<xsl:otherwise>9</xsl:otherwise>
	</xsl:choose>
</xsl:template>

<!-- Operator texts, with character references -->
<xsl:template name="sym">
	<xsl:param name="h"/>
	<xsl:choose>
		<xsl:when test="$h='plus'"><xsl:text> + </xsl:text></xsl:when>
		<xsl:when test="$h='minus'"><xsl:text> - </xsl:text></xsl:when>
		<xsl:when test="$h='rem'"><xsl:text> % </xsl:text></xsl:when>
		<xsl:when test="$h='eq'"><xsl:text> = </xsl:text></xsl:when>
		<xsl:when test="$h='equivalent'"><xsl:text> &amp;#x2261; </xsl:text></xsl:when>
		<xsl:when test="$h='neq'"><xsl:text> &amp;#x2260; </xsl:text></xsl:when>
		<xsl:when test="$h='lt'"><xsl:text> &amp;lt; </xsl:text></xsl:when>
		<xsl:when test="$h='leq'"><xsl:text> &amp;#x2264; </xsl:text></xsl:when>
		<xsl:when test="$h='gt'"><xsl:text> &amp;gt; </xsl:text></xsl:when>
		<xsl:when test="$h='geq'"><xsl:text> &amp;#x2265; </xsl:text></xsl:when>
		<xsl:when test="$h='and'"><xsl:text> &amp;#x2227; </xsl:text></xsl:when>
		<xsl:when test="$h='or'"><xsl:text> &amp;#x2228; </xsl:text></xsl:when>
		<xsl:when test="$h='scalarproduct'"><xsl:text>&amp;#x22C5;</xsl:text></xsl:when>
		<xsl:when test="$h='vectorproduct'"><xsl:text>&amp;#xD7;</xsl:text></xsl:when>
	</xsl:choose>
</xsl:template>

<xsl:template match="mml:apply|mml:reln" mode="b">
	<xsl:variable name="h" select="local-name(*[1])"/>
	<xsl:variable name="q"><xsl:apply-templates select="." mode="prec"/></xsl:variable>
	<xsl:variable name="s"><xsl:call-template name="sym"><xsl:with-param name="h" select="$h"/></xsl:call-template></xsl:variable>
	<xsl:choose>
		<xsl:when test="$h='times'">
			<xsl:for-each select="*[position() &gt; 1]">
				<xsl:if test="position() &gt; 1">
					<xsl:call-template name="mo"><xsl:with-param name="t">
						<xsl:choose>
							<xsl:when test="self::mml:ci or (self::mml:apply and not(mml:minus or mml:plus))">&amp;#x2062;</xsl:when>
							<xsl:otherwise>&amp;#x22C5;</xsl:otherwise>
						</xsl:choose>
					</xsl:with-param></xsl:call-template>
				</xsl:if>
				<xsl:apply-templates select="."><xsl:with-param name="p" select="5"/></xsl:apply-templates>
			</xsl:for-each>
		</xsl:when>
		<xsl:when test="string($s) != '' and $q != 6">
			<xsl:for-each select="*[position() &gt; 1]">
				<xsl:if test="position() &gt; 1"><xsl:call-template name="mo"><xsl:with-param name="t" select="$s"/></xsl:call-template></xsl:if>
				<xsl:apply-templates select=".">
					<xsl:with-param name="p" select="number($q)"/>
					<xsl:with-param name="r" select="position() &gt; 1 and ($h='minus' or $h='rem')"/>
				</xsl:apply-templates>
			</xsl:for-each>
		</xsl:when>
		<xsl:when test="$q = 6">
			<mo><xsl:choose><xsl:when test="$h='minus'">-</xsl:when><xsl:when test="$h='plus'">+</xsl:when><xsl:otherwise>!</xsl:otherwise></xsl:choose></mo>
			<xsl:apply-templates select="*[2]"><xsl:with-param name="p" select="6"/></xsl:apply-templates>
		</xsl:when>
		<xsl:when test="$h='power'">
			<msup>
				<xsl:for-each select="*[2]"><xsl:call-template name="one"><xsl:with-param name="p" select="8"/></xsl:call-template></xsl:for-each>
				<xsl:for-each select="*[3]"><xsl:call-template name="one"/></xsl:for-each>
			</msup>
		</xsl:when>
		<xsl:when test="$h='divide'">
			<mfrac><xsl:for-each select="*[position() &gt; 1]"><xsl:call-template name="one"/></xsl:for-each></mfrac>
		</xsl:when>
		<xsl:when test="$h='root'">
			<msqrt><mrow><xsl:apply-templates select="*[2]"/></mrow></msqrt>
		</xsl:when>
		<xsl:when test="$h='abs'">
			<mrow><mo>|</mo><xsl:apply-templates select="*[2]"/><mo>|</mo></mrow>
		</xsl:when>
		<xsl:when test="$h='selector'">
			<msub>
				<xsl:for-each select="*[2]"><xsl:call-template name="one"><xsl:with-param name="p" select="8"/></xsl:call-template></xsl:for-each>
				<mrow><xsl:call-template name="items"><xsl:with-param name="e" select="*[position() &gt; 2]"/></xsl:call-template></mrow>
			</msub>
		</xsl:when>
		<xsl:otherwise>
			<!-- a function: its element name (or the ci of a user function), then its arguments -->
			<xsl:choose>
				<xsl:when test="mml:logbase">
					<msub><mi>log</mi><xsl:for-each select="mml:logbase/*"><xsl:call-template name="one"/></xsl:for-each></msub>
				</xsl:when>
				<xsl:when test="*[1][self::mml:ci]"><mi><xsl:value-of select="normalize-space(*[1])"/></mi></xsl:when>
				<xsl:otherwise><mi><xsl:value-of select="$h"/></mi></xsl:otherwise>
			</xsl:choose>
			<xsl:call-template name="mo"><xsl:with-param name="t">&amp;#x2061;</xsl:with-param></xsl:call-template>
			<mrow><mo>(</mo><xsl:call-template name="items"><xsl:with-param name="e" select="*[position() &gt; 1][not(self::mml:logbase)]"/></xsl:call-template><mo>)</mo></mrow>
		</xsl:otherwise>
	</xsl:choose>
</xsl:template>

<!-- The elements e, separated by commas -->
<xsl:template name="items">
	<xsl:param name="e"/>
	<xsl:for-each select="$e">
		<xsl:if test="position() &gt; 1"><mo>,</mo></xsl:if>
		<xsl:apply-templates select="."/>
	</xsl:for-each>
</xsl:template>

<xsl:template match="mml:vector|mml:list|mml:set" mode="b">
	<xsl:variable name="k" select="count(self::mml:list) + 2 * count(self::mml:set)"/>
	<mrow><mo><xsl:value-of select="substring('([{', $k + 1, 1)"/></mo>
		<xsl:call-template name="items"><xsl:with-param name="e" select="*"/></xsl:call-template>
	<mo><xsl:value-of select="substring(')]}', $k + 1, 1)"/></mo></mrow>
</xsl:template>

<xsl:template match="mml:matrix" mode="b">
	<mrow><mo>(</mo><mtable>
		<xsl:for-each select="mml:matrixrow">
			<mtr><xsl:for-each select="*"><mtd><xsl:apply-templates select="."/></mtd></xsl:for-each></mtr>
		</xsl:for-each>
	</mtable><mo>)</mo></mrow>
</xsl:template>

<xsl:template match="mml:ci" mode="b"><mi><xsl:value-of select="normalize-space()"/></mi></xsl:template>
<xsl:template match="mml:cn" mode="b"><mn><xsl:value-of select="normalize-space()"/></mn></xsl:template>
<xsl:template match="mml:cn[@type='constant' or @mml:type='constant']" mode="b"><mi><xsl:value-of select="normalize-space()"/></mi></xsl:template>
<xsl:template match="mml:cn[@type='e-notation' or @mml:type='e-notation']" mode="b">
	<mn><xsl:value-of select="normalize-space(text()[1])"/></mn>
	<xsl:call-template name="mo"><xsl:with-param name="t">&amp;#x22C5;</xsl:with-param></xsl:call-template>
	<msup><mn>10</mn><mn><xsl:value-of select="normalize-space(text()[2])"/></mn></msup>
</xsl:template>
<xsl:template match="mml:cn[@type='complex-cartesian' or @mml:type='complex-cartesian']" mode="b">
	<mn><xsl:value-of select="normalize-space(text()[1])"/></mn><mo> + </mo>
	<mn><xsl:value-of select="normalize-space(text()[2])"/></mn>
	<xsl:call-template name="mo"><xsl:with-param name="t">&amp;#x2062;</xsl:with-param></xsl:call-template><mi>i</mi>
</xsl:template>

<xsl:template match="mml:pi" mode="b"><mi><xsl:value-of select="'&amp;#x3C0;'" disable-output-escaping="yes"/></mi></xsl:template>
<xsl:template match="mml:infinity" mode="b"><mi><xsl:value-of select="'&amp;#x221E;'" disable-output-escaping="yes"/></mi></xsl:template>
<xsl:template match="mml:exponentiale" mode="b"><mi>e</mi></xsl:template>
<xsl:template match="mml:imaginaryi" mode="b"><mi>i</mi></xsl:template>
<xsl:template match="mml:notanumber" mode="b"><mi>NaN</mi></xsl:template>
<xsl:template match="mml:true|mml:false" mode="b"><mi><xsl:value-of select="local-name()"/></mi></xsl:template>
<xsl:template match="*" mode="b"><mi><xsl:value-of select="local-name()"/></mi></xsl:template>

</xsl:stylesheet>
